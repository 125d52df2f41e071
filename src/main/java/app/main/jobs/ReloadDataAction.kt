/*
 * Starts a session restore on the IO dispatcher in a new MainScope and returns without waiting for
 * the launched job to finish.
 */
package app.main.jobs

import app.store.AppPreferences
import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ReloadDataAction(
    private val activity: MainActivity,
) {
    operator fun invoke() {
        val scope =
            run {
                MainScope()
            }

        // Preferences are fetched on the calling thread, before the background job starts.
        val store = AppPreferences.preferences()
        scope.launch(Dispatchers.IO) {
            restoreSessionCoroutine(store, activity)
        }
    }
}
