/*
 * Filters the view model's current items by a query on the IO dispatcher and posts the result to
 * its registered vendor live data. The query is lowercased with Locale.ROOT, so matching does not
 * depend on the device locale.
 */
package app.main.jobs

import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SearchResultsLoader {

    suspend fun search(viewModel: HomeViewModel, rawQuery: String) {
        val liveData = viewModel.registeredVendorLiveData

        val contacts = withContext(Dispatchers.IO) { CollectCurrentItemsLambda(viewModel)() }
        val normalizedQuery = rawQuery.lowercase(Locale.ROOT)

        // Matches "-12" or "0.5"; "1e3" and "+5" take the else branch.
        if (rawQuery.matches(Regex("-?\\d+(\\.\\d+)?"))) {
            // Numeric query: match on the number and on the text
            val byPhone = withContext(Dispatchers.IO) {
                contacts.filter {
                    it.number?.lowercase(Locale.ROOT)?.contains(normalizedQuery) == true
                }
            }
            val byText = withContext(Dispatchers.IO) { FilterEntriesByText(contacts, normalizedQuery)() }
            // The set drops items matched both ways while keeping first-seen order.
            liveData.value = (byPhone + byText).toSet().toList()
            // With no number match, the combined result is replaced by the keyword filter result.
            if (byPhone.isEmpty()) {
                liveData.value = withContext(Dispatchers.IO) { FilterEntriesByKeyword(contacts, normalizedQuery)() }
            }
        } else {
            liveData.value = withContext(Dispatchers.IO) { FilterEntriesByQuery(contacts, normalizedQuery)() }
        }
    }
}
