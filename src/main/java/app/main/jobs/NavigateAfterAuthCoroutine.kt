/*
 * Routes the app after authentication. A User goes to the dashboard, reusing the dashboard entry
 * on the back stack when one sits just below the top. A null user opens the login activity.
 */
package app.main.jobs

import android.content.Intent
import androidx.navigation.NavBackStackEntry
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.main.MainActivity
import app.model.User

class NavigateAfterAuthCoroutine(
    private val user: Any?,
    private val activity: MainActivity,
    private val navBackStackEntryList: List<Any?>
) {
    suspend operator fun invoke() {
        (user as User?)?.let {
            // Go back if the dashboard is the entry right below the current one
            if (navBackStackEntryList.size > 1 &&
                (navBackStackEntryList[navBackStackEntryList.size - 2] as NavBackStackEntry).destination.id == R.id.navigation_dashboard) {
                // With a stack of [dashboard, profile], the size is 2 and index 0 is the
                // dashboard, so popping returns to it.
                activity.navController.popBackStack()
            } else {
                activity.navController.navigate(R.id.navigation_dashboard, null, null)
            }
        } ?: run {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }
}
