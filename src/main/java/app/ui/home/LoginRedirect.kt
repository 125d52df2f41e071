/*
 * Starts LoginActivity from the home fragment's context. When the fragment has no context because
 * it is not attached, it shows a warning toast instead.
 */
package app.ui.home

import android.content.Context
import android.content.Intent
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.main.home.HomeFragment
import com.ralnonor.bizli.util.showWarningFragmentToast

class LoginRedirect(
    val fragment: HomeFragment
) {
    fun redirect() {
        val context: Context? = fragment.context
        if (context != null) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        } else {
            fragment.showWarningFragmentToast("Unable to navigate")
        }
    }
}
