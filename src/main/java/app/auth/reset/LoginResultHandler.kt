/*
 * A function object used as a login-screen callback whose behaviour is picked by index. Index 0
 * handles an ApiResult: for every result it first restores the button text and hides the progress
 * bar; on success it rewrites the stored session, subscribes to two messaging topics and starts
 * MainActivity as a fresh task; on a MessageError with a message it shows a toast. Index 1
 * navigates to the reset destination, and any other index navigates there with a "type" argument
 * of "registration". Only index 0 reads the invoked value; the others ignore it.
 */
package app.auth.reset

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.google.firebase.messaging.FirebaseMessaging
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.auth.screens.LoginFragment
import com.ralnonor.bizli.presentation.main.MainActivity
import app.util.AppLogger
import app.media.ApiResult
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.navigateTo
import app.model.User
import app.store.AppPreferences
import app.ui.AppToast
import app.ui.make

internal class LoginResultHandler(
    private val fragment: LoginFragment,
    private val index: Int
): (Any) -> Unit {

    override fun invoke(value: Any) {
        when (index) {
            0 -> {
                // restore the button and hide the progress for every result
                val binding = fragment.binding!!
                val buttonText = ContextCompat.getString(fragment.requireContext(), R.string.login)
                (binding.loginButton as TextView).text = buttonText
                (binding.progressBar as ProgressBar).visibility = View.INVISIBLE

                // value must be an ApiResult here, otherwise the cast throws; LoadingState only
                // gets the button and progress reset above.
                when (val result = value as ApiResult) {
                    is LoadingState -> {}
                    is SuccessResult -> {
                        // result.data must be a User, otherwise the cast throws before anything is
                        // saved.
                        val user = result.data as User

                        // clear the DataStore, then save the new session after the clear
                        val store = AppPreferences.store()
                        store.clear {
                            // Phone and password are read from the view model when the block runs
                            // and stored under the keys "phone" and "pass".
                            AppPreferences.store().save(fragment.viewModel.phone.value, "phone")
                            AppPreferences.store().save(fragment.viewModel.password.value, "pass")

                            // The same data object cast to User above is stored as an object under
                            // "userData".
                            AppPreferences.store().saveObject(result.data, "userData")
                        }

                        // Topic names are the prefix plus a raw value: a user id of 42 gives
                        // "RFL-BIZLI-42", and the user type is handled the same way below.
                        val userTopic = "RFL-BIZLI-" + user.id
                        // The returned task is not awaited, so MainActivity starts whether or not
                        // the subscription has completed.
                        FirebaseMessaging.getInstance().subscribeToTopic(userTopic)

                        val userTypeTopic = "RFL-BIZLI-" + user.type
                        FirebaseMessaging.getInstance().subscribeToTopic(userTypeTopic)

                        val context = fragment.requireContext()
                        Intent(context, MainActivity::class.java).run {
                            // NEW_TASK with CLEAR_TASK makes MainActivity the root of a new task,
                            // so the login screen is not left on the back stack.
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            context.startActivity(this)
                        }
                    }

                    is MessageError -> {
                        val message = result.message
                        // A null message, or a fragment with no context, shows nothing.
                        if (message != null) {
                            val context = fragment.context
                            if (context != null) {
                                val icon = ContextCompat.getDrawable(context, 2131230959)
                                // When the drawable cannot be loaded, the toast is still shown,
                                // with a null icon and false as the last argument.
                                if (icon != null) {
                                    AppToast.make(context, message, icon, true).show()
                                } else {
                                    AppToast.make(context, message, null, false).show()
                                }
                            }
                        }
                    }
                }
            }

            // Index 1 navigates without arguments, while the else branch passes type
            // "registration" to the same destination.
            1 -> navigateTo(fragment, R.id.resetFragment)

            else -> navigateTo(fragment, R.id.resetFragment, bundleOf("type" to "registration"))
        }
    }
}
