/*
 * Picks the start screen from saved state: it reads the stored user JSON from the preference
 * holder, then, on the main dispatcher, goes home with the parsed user, or opens login when
 * nothing is stored. Any exception from reading, parsing or navigating falls back to
 * NavigateToLoginLambda.
 */
package app.main.jobs

import app.model.User
import app.store.PreferenceStore
import app.util.AppLogger
import json.JsonParser
import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadSavedUserLambda(
    private val preferences: PreferenceStore,
    private val activity: MainActivity
){
    suspend operator fun invoke() {
        try {
            // Read the saved user data
            val userDataJson =
                preferences.holder.read("userData")

            AppLogger.log("readObject ${userDataJson != null}")

            // A null read means no user was saved.
            if (userDataJson != null) {
                val user = JsonParser().fromJson(User::class.java, userDataJson)
                // Navigation runs on Main because it acts on the activity.
                withContext(Dispatchers.Main) {
                    navigateHomeCoroutine(user, activity)
                }
            } else {
                withContext(Dispatchers.Main) {
                    openLoginCoroutine(activity)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                NavigateToLoginLambda(activity).invoke()
            }
        }
    }
}
