/*
 * Handles splash-screen callbacks chosen by kind. Kind 0 takes an ApiResult: an error is shown,
 * loading starts auto-login, and success saves the user and opens MainActivity. Kind 1 takes a
 * View and recreates the activity, and any other kind takes a back-press callback.
 */
package app.auth.viewmodel

import android.content.Intent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import app.store.AppPreferences
import app.media.ApiResult
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.fadeOutView
import app.media.showErrorMessage
import com.ralnonor.bizli.presentation.auth.SplashScreenActivity
import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashClickHandler(private val activity: SplashScreenActivity, private val kind: Int) :
    (Any) -> Unit {
    override fun invoke(arg: Any) {
        when (kind) {
            0 -> {
                // A result of any type other than the three below does nothing.
                when (val state = arg as ApiResult) {
                    is MessageError -> {
                        showErrorMessage(activity, state.message)
                        activity.binding.statusText.fadeOutView(2500)
                    }

                    is LoadingState -> {
                        // The auto-login job runs in the activity's lifecycleScope, so it is
                        // cancelled when that lifecycle is destroyed.
                        activity.lifecycleScope.launch(Dispatchers.IO) { activity.autoLogin() }
                    }

                    is SuccessResult -> {
                        // The user is saved under "userData" before MainActivity starts, and
                        // finish() then takes the splash screen off the back stack.
                        AppPreferences.getInstance().saveObject(state.data, "userData")
                        activity.startActivity(
                            Intent(
                                activity,
                                MainActivity::class.java
                            )
                        )
                        activity.finish()
                    }
                }
            }

            1 -> {
                val view = arg as View
                activity.recreate()
            }

            else -> {
                val callback = arg as OnBackPressedCallback
                // The activity finishes only while shouldExit is false; when it is true, the back
                // press does nothing here.
                if (!activity.shouldExit.value) {
                    activity.finish()
                }
            }
        }
    }
}
