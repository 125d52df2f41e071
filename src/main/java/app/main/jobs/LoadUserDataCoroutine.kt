/*
 * Reads the stored userData JSON from the session store and parses it with Gson into a User. It
 * then switches to the main thread to apply that user, or to reset the activity when nothing is
 * stored.
 */
package app.main.jobs

import com.google.gson.Gson
import app.util.AppLogger

import app.model.User
import app.store.PreferenceStore
import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadUserDataCoroutine(
    private val sessionStore: PreferenceStore,
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The try covers the cast, the parse and both main-thread jobs, so a non-String stored
        // value, malformed JSON or a failure inside either job all end in ResetMainUiCoroutine.
        try {
            val readObject = sessionStore.dataStore.readObject("userData") as String?
            AppLogger.log("readObject ${readObject != null}")
            if (readObject != null) {
                val currentUser = Gson().fromJson(readObject, User::class.java)
                withContext(Dispatchers.Main, ApplyCurrentUserJob(currentUser, activity))
            } else {
                withContext(Dispatchers.Main, ResetMainActivityJob(activity))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main, ResetMainUiCoroutine(activity))
        }
    }

}
