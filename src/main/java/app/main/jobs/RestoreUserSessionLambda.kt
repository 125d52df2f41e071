package app.main.jobs

import com.ralnonor.bizli.presentation.main.MainActivity
import com.journeyapps.barcodescanner.ScanIntentResult as ContentsPayload
import app.model.User
import app.store.PreferenceStore
import app.util.AppLogger
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RestoreUserSessionLambda(
    private val storageHolder: PreferenceStore,
    private val activity: MainActivity,
    private val payload: ContentsPayload
) {

    // Loads the stored user's contents; guest contents are loaded when no user is stored or reading fails
    suspend operator fun invoke() {
        try {
            val user: String? =
                storageHolder.holder.read("userData")
            AppLogger.log("readObject $user")
            user?.let {
                val parsedUser = Gson().fromJson(it, User::class.java)
                withContext(Dispatchers.Main) {
                    LoadUserContentsLambda(parsedUser, activity, payload).invoke(this)
                }
                // Returning here keeps the guest load from also running after a user load.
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
