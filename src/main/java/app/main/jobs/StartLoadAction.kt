/*
 * Fetches preferences on the calling thread, then launches a session restore on the IO dispatcher
 * in a fresh MainScope and returns immediately.
 */
package app.main.jobs

import app.store.AppPreferences
import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class StartLoadAction(
    private val activity: MainActivity,
) {
    operator fun invoke() {
        val store = AppPreferences.preferences()
        MainScope().launch(Dispatchers.IO) {
            restoreSessionCoroutine(store, activity)
        }
    }
}
