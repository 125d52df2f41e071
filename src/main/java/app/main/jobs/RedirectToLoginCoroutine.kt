/*
 * Starts the login activity from the given main activity when invoked, using a plain intent with
 * no extras or flags.
 */
package app.main.jobs

import android.content.Intent
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.main.MainActivity

class RedirectToLoginCoroutine(
    private val activity: MainActivity,
    private val navBackStackEntry: List<Any?>
) {
    suspend operator fun invoke() {
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }
}
