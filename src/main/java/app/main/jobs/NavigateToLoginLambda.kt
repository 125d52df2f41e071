/*
 * Starts the login screen from the given main activity, then finishes that activity so it is
 * closed behind login.
 */
package app.main.jobs

import android.content.Intent
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.main.MainActivity

class NavigateToLoginLambda(private val activity: MainActivity) {
    suspend operator fun invoke() {
            // Fall back to the login screen
            val intent = Intent(activity, LoginActivity::class.java)
            activity.startActivity(intent)
            activity.finish()
    }
}
