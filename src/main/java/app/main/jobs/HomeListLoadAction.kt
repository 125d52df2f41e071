package app.main.jobs

import app.model.HomeItem
import app.store.AppPreferences
import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Stores the given items in the view model, or restores the session
 * in the background when there are none.
 */
class HomeListLoadAction(
    private val items: List<HomeItem>?,
    private val activity: MainActivity,
) {
    operator fun invoke() {
        // Null and empty lists both take the restore path; only a non-empty list is saved under
        // "homeItemList".
        if (!items.isNullOrEmpty()) {
            val viewModel = activity.mainViewModel
            viewModel.savedStateHandle["homeItemList"] = items
        } else {
            val store = AppPreferences.preferences()
            // Each call starts a new MainScope, and the restore runs on the IO dispatcher.
            MainScope().launch(Dispatchers.IO) {
                restoreSessionCoroutine(store, activity)
            }
        }
    }
}
