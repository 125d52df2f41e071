/*
 * Restores the home item list from the JSON string stored under homeItemList and hands the outcome
 * to a UI action on the main dispatcher. A stored string leads to HomeListLoadAction with the
 * parsed items, and no stored value leads to StartLoadAction. Any exception while reading or
 * parsing leads to ReloadDataAction. invoke lets it run as a suspend (CoroutineScope) -> Unit, and
 * the scope is unused.
 */
package app.main.jobs

import app.model.HomeItem
import app.store.PreferenceStore
import app.util.AppLogger
import com.google.gson.Gson
import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomeItemsLoader(
    private val preferences: PreferenceStore,
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        try {
            // If a non-string value is stored, the cast throws, which routes to the reload action.
            val json = preferences.holder.get("homeItemList") as String?
            AppLogger.log("readObject $json")
            if (json != null) {
                // Gson needs the full generic type to build a List of HomeItem, and the type token
                // supplies it.
                val type = ItemListTypeToken().type
                val itemList = Gson().fromJson<List<HomeItem>>(json, type)
                withContext(Dispatchers.Main) {
                    HomeListLoadAction(itemList, activity)()
                }
            } else {
                withContext(Dispatchers.Main) {
                    StartLoadAction(activity)()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                ReloadDataAction(activity)()
            }
        }
    }
}
