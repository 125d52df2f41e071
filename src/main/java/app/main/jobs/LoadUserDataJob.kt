/*
 * Restores the stored user at startup and picks where to navigate. When "userData" is present, it
 * is parsed into a User and NavigateAfterAuthCoroutine runs on Main. When it is absent,
 * RedirectToLoginFallbackCoroutine runs. Any exception leads to RedirectToLoginCoroutine. The back
 * stack is passed unchanged to whichever of them runs.
 */
package app.main.jobs

import app.model.User
import app.store.PreferenceStore
import app.util.AppLogger
import json.JsonParser
import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the stored user data and hands the outcome to the activity on the main thread.
 */
class LoadUserDataJob(
    private val prefs: PreferenceStore,
    private val activity: MainActivity,
    private val backStack: List<*>
) {
    /**
     * Reading and parsing run on the caller's dispatcher; only the navigation switches to Main.
     */
    suspend fun run() {
        try {
            val json = prefs.storage.get("userData")
            // Logs only whether data was found, not the data itself.
            AppLogger.log("readObject ${json != null}")
            if (json != null) {
                val user = JsonParser().parse(User::class.java, json)
                withContext(Dispatchers.Main) { NavigateAfterAuthCoroutine(user, activity, backStack)() }
            } else {
                withContext(Dispatchers.Main) { RedirectToLoginFallbackCoroutine(activity, backStack)() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception thrown during navigation in the branches above also ends up here.
            withContext(Dispatchers.Main) { RedirectToLoginCoroutine(activity, backStack)() }
        }
    }
}
