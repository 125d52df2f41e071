/*
 * Starts the login activity and finishes the main activity, so the main screen is not kept beneath
 * login.
 */
package app.main.jobs

import android.content.Intent
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.main.MainActivity

suspend fun openLoginCoroutine(mainActivity: MainActivity) {
    val loginIntent = Intent(mainActivity, LoginActivity::class.java)
    mainActivity.startActivity(loginIntent)
    mainActivity.finish()
}
