/*
 * Decides which scan job runs from the session string stored under "userData": a stored string is
 * parsed into a User and handed to LoadUserContentsLambda. The storage read and JSON parse stay on
 * the caller's dispatcher, while each follow-up job is switched to Dispatchers.Main. An exception
 * from any step, including those follow-up jobs, is printed and leads to RetryGuestContentsLambda.
 */
package app.main.jobs

import com.ralnonor.bizli.presentation.main.MainActivity
import com.journeyapps.barcodescanner.ScanIntentResult
import app.model.User
import app.store.PreferenceStore
import app.util.AppLogger
import json.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RestoreUserSessionLambda(
    private val storageHolder: PreferenceStore,
    private val activity: MainActivity,
    private val payload: ScanIntentResult
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    // Loads the stored user's contents; guest contents are loaded when no user is stored or reading fails
    suspend operator fun invoke() {
        try {
            val user: String? =
                storageHolder.storage.readObject("userData") as String?
            AppLogger.log("readObject ${user != null}")
            user?.let {
                val parsedUser = JsonParser().parse(User::class.java, it)
                withContext(Dispatchers.Main) {
                    LoadUserContentsLambda(parsedUser, activity, payload).invoke(this)
                }
                // Returning here keeps the guest load below from also running for a stored user.
                return
            }
            withContext(Dispatchers.Main) {

                LoadGuestContentsLambda(activity, payload).invoke()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                RetryGuestContentsLambda(activity, payload).invoke()
            }
        }
    }
}
