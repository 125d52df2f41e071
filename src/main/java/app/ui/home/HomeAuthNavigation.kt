/*
 * Chooses where the home screen goes for auth. With a null user it starts LoginActivity from the
 * fragment's context. Otherwise it navigates the fragment's nav controller to the authBotSheet
 * destination.
 */
package app.ui.home

import android.content.Context
import android.content.Intent
import androidx.navigation.navOptions
import com.ralnonor.bizli.R
import app.model.User
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.main.home.HomeFragment
import com.ralnonor.bizli.util.showWarningFragmentToast

class HomeAuthNavigation(
    val user: User?,
    val fragment: HomeFragment,
) {
    fun navigate() {
        if (user == null) {
            val ctx: Context? = fragment.context
            // A detached fragment has no context, so a warning toast is shown instead of starting
            // the activity.
            if (ctx != null) {
                ctx.startActivity(Intent(ctx, LoginActivity::class.java))
            } else {
                fragment.showWarningFragmentToast("Unable to navigate")
            }
        } else {
            fragment.navController.navigate(
                R.id.authBotSheet,
                null,
                navOptions {
                    // Fades apply when moving forward; popping back uses the slide animations.
                    anim {
                        exit = R.anim.fade_out
                        enter = R.anim.fade_in
                        popEnter = R.anim.slide_in_right
                        popExit = R.anim.slide_out_left
                    }
                },
            )
        }
    }
}
