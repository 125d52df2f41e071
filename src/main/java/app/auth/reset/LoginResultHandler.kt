package app.auth.reset

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.google.firebase.messaging.FirebaseMessaging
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
import app.media.showErrorFragmentToast

class LoginResultHandler(
    private val fragment: LoginFragment,
    private val index: Int
): (Any) -> Unit {

    override fun invoke(value: Any) {
        when (index) {
            0 -> {
                // restore the button and hide the progress for every result
                val binding = fragment.binding
                val buttonText = ContextCompat.getString(fragment.requireContext(), 2132083093)
                (binding.loginButton as TextView).text = buttonText
                (binding.progressBar as ProgressBar).visibility = View.INVISIBLE

                when (val result = value as ApiResult) {
                    is LoadingState -> {}
                    is SuccessResult -> {
                        val user = result.data as User

                        // clear the DataStore, then save the new session after the clear
                        val phone = fragment.viewModel.phone.value
                        val pass = fragment.viewModel.pass.value
                        AppPreferences.store().clear {
                            AppPreferences.store().save(phone, "phone")
                            AppPreferences.store().save(pass, "pass")
                            AppPreferences.store().saveObject(user, "userData")
                        }

                        val token = "RFL-BIZLI-" + user.id
                        FirebaseMessaging.getInstance().subscribeToTopic(token)

                        val token2 = "RFL-BIZLI-" + user.type
                        FirebaseMessaging.getInstance().subscribeToTopic(token2)

                        val context = fragment.requireContext()
                        Intent(context, MainActivity::class.java).run {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            context.startActivity(this)
                        }
                    }

                    is MessageError -> {
                        fragment.showErrorFragmentToast(result.message)
                    }
                }
            }

            1 -> fragment.navigateTo(2131427414)

            else -> fragment.navigateTo(2131427414, bundleOf("type" to "registration"))
        }
    }
}
