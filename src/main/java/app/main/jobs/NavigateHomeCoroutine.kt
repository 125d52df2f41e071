/*
 * With no user, this starts the login activity and finishes the main activity. Otherwise it
 * navigates the main activity's nav controller to the transaction history destination, using slide
 * animations for entering, exiting and popping.
 */
package app.main.jobs

import android.content.Intent
import androidx.navigation.navOptions
import app.model.User
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.main.MainActivity

suspend fun navigateHomeCoroutine(data : User?, mainActivity: MainActivity) {
    if (data == null) {
        val loginIntent = Intent(mainActivity, LoginActivity::class.java)
        mainActivity.startActivity(loginIntent)
        mainActivity.finish()
    } else {
        mainActivity.navController.navigate(
            R.id.transactionHistoryFragment, null, navOptions {
                anim {
                    exit = R.anim.slide_out_right
                    enter = R.anim.slide_in_left
                    popEnter = R.anim.slide_in_right
                    popExit = R.anim.slide_out_left
                }
                // With restoreState false, any saved state of the destination is not restored when
                // navigating here.
                restoreState = false
            }
        )
    }
}
