package app.main.jobs

import java.util.Locale

object SearchResultsLoader {

    suspend fun search(repository: HomeViewModel, rawQuery: String) {
        val liveData = repository.registeredVendorLiveData

        val filteredList = asIoJob(CollectCurrentItemsLambda(repository))
        val normalizedQuery = rawQuery.lowercase(Locale.ROOT)

        // Optional minus, digits, optional decimal part: "12.5" counts as numeric, "1e3" does not.
        if (rawQuery.matches(Regex("-?\\d+(\\.\\d+)?"))) {
            // Numeric query: match on the number and on the text
            val byPhone = asIoJob {
                filteredList.filter {
                    it.number?.lowercase(Locale.ROOT)?.contains(normalizedQuery) == true
                }
            }
            val byText = asIoJob(FilterEntriesByText(filteredList, normalizedQuery))
            // toSet drops entries found by both filters, keeping number matches first.
            liveData.value = (byPhone + byText).toSet().toList()
            if (byPhone.isEmpty()) {
                // Replaces the combined result when nothing matched by number.
                liveData.value = asIoJob(FilterEntriesByKeyword(filteredList, normalizedQuery))
            }
        } else {
            liveData.value = asIoJob(FilterEntriesByQuery(filteredList, normalizedQuery))
        }
    }
}
