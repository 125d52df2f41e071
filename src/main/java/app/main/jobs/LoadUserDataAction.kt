/*
 * Reads the stored user JSON from preferences and submits on the main thread. A stored user leads
 * to a search for that user, and no stored value leads to submitting the typed input. Any
 * exception leads to RetrySubmitAction.
 */
package app.main.jobs

import com.google.gson.Gson

import com.ralnonor.bizli.databinding.ManualCodeBinding
import app.util.AppLogger
import app.model.User
import app.store.PreferenceStore
import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadUserDataAction(
    private val preferences: PreferenceStore,
    private val activity: MainActivity,
    private val binding: ManualCodeBinding,
) {
    suspend operator fun invoke() {
        try {
            val userData = preferences.holder.read("userData")
            // Logs only whether a value is stored, not the value itself.
            AppLogger.instance.log("readObject ${userData != null}")
            if (userData != null) {
                // Malformed JSON makes Gson throw here, so control jumps to the catch and the
                // retry path runs.
                val user  = Gson().fromJson(userData, User::class.java)
                withContext(Dispatchers.Main) {
                    // SearchSubmitAction is given the withContext coroutine scope as its
                    // invocation argument.
                    SearchSubmitAction(user, activity, binding)(this)
                }
            }else{
                withContext(Dispatchers.Main) {
                    SubmitInputAction(activity, binding).invoke()
                }
            }
        }catch (e:Exception){
            // Exceptions from either withContext block also end up here, so a failing submit is
            // followed by the retry submit.
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                RetrySubmitAction(activity, binding).invoke()
            }
        }

    }


}
