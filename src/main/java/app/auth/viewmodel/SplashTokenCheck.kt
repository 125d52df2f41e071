package app.auth.viewmodel

import app.media.launchWhenResumed
import app.model.User
import com.ralnonor.bizli.presentation.auth.SplashScreenActivity
import kotlin.jvm.internal.Ref
import app.store.AppPreferences

class SplashTokenCheck(
    private val user: Any?,
    private val activity: SplashScreenActivity,
    private val navigated: Ref.BooleanRef
) {
    /**
     * user must be a User or null; any other type throws ClassCastException.
     */
    suspend operator fun invoke() = (user as User?).let {
        val lifecycleState = AppPreferences.appState.value.state

        // Only a token with the exact, case-sensitive "Bearer " prefix goes to checkAndNavigate; a
        // null user or token uses the startup router.
        if (it != null && it.token?.startsWith("Bearer ") == true) {
            // Bearer token present: check the user and navigate
            activity.uiState = it // Update UI state with user data

            launchWhenResumed(
                activity,
                lifecycleState,
                checkAndNavigate(activity, navigated)
            )
        } else {
            // Missing or non-Bearer token: use the startup router
            launchWhenResumed(activity, lifecycleState, startupRouter(activity))
        }
    }
}
