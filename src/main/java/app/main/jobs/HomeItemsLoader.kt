package app.main.jobs

import app.store.PreferenceStore
import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomeItemsLoader(
    private val repository: PreferenceStore,
    private val activity: MainActivity,
) {
    suspend fun load() {
        try {
            // A missing cached list starts a fresh load; a failed read or parse goes to the catch
            // block, which reloads instead.
            val json = repository.holder.get("homeItemList") as String?
            AppLogger.log("readObject $json")
            if (json != null) {
                val type = ItemListTypeToken().type
                val itemList = T4.n_2().c(json, a5.a_2<List<*>>(type)) as List<*>
                // UI actions run on the main dispatcher, while reading and parsing stay on the
                // caller's context.
                withContext(Dispatchers.Main) {
                    HomeListLoadAction(activity, itemList).run()
                }
            } else {
                withContext(Dispatchers.Main) {
                    StartLoadAction(activity).run()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                ReloadDataAction(activity).run()
            }
        }
    }
}
