/*
 * Starts LoginActivity from the fragment's context, or shows a warning toast when that context is
 * null.
 */
package app.ui.home

import android.content.Intent
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.main.home.HomeFragment
import com.ralnonor.bizli.util.showWarningFragmentToast

class LoginRedirectFallback(
    val fragment: HomeFragment,
) {
    fun redirect() {
        "Unable to navigate".also {
            // startActivity returns Unit, so the elvis runs only for a null context.
            fragment.context
                ?.let { context -> context.startActivity(Intent(context, LoginActivity::class.java)) }
                ?: fragment.showWarningFragmentToast(it)
        }
    }
}
