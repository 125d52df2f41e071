/*
 * Reads the saved phone and password from AppPreferences and takes one of two paths. With both
 * present it starts SavedLoginLambda in the splash view model's scope; otherwise it clears
 * preferences and moves to the login screen.
 */
package app.auth.viewmodel

import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.store.AppPreferences
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.auth.SplashScreenActivity
import kotlinx.coroutines.launch

/**
 * Logs in with the stored phone and password, or opens the login screen
 * when either of them is missing.
 */
class AutoLoginLambda(private val activity: SplashScreenActivity) {
    suspend operator fun invoke() {

        val savedPhone = AppPreferences.getInstance().holder.read("phone")
        val savedPass = AppPreferences.getInstance().holder.read("pass")

        if (savedPhone != null && savedPass != null) {
            val viewModel = activity.viewModel
            // The login runs in viewModelScope, so invoke returns without waiting for it to
            // finish.
            viewModel.viewModelScope.launch { SavedLoginLambda(viewModel, savedPhone, savedPass)() }
        } else {
                AppPreferences.getInstance().clear {}
                activity.startActivity(
                Intent(
                activity,
                LoginActivity::class.java
            )
            )
                // Finishing removes the splash screen, so back does not return to it.
                activity.finish()
        }
    }

}
