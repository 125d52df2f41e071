/*
 * Reads the current app lifecycle state from AppPreferences and passes it, with
 * startupRouter(activity), to launchWhenResumed, so startup routing is the fallback path.
 */
package app.auth.viewmodel

import app.media.launchWhenResumed
import com.ralnonor.bizli.presentation.auth.SplashScreenActivity
import kotlin.jvm.internal.Ref
import app.store.AppPreferences

class SplashFallbackLambda(
    private val activity: SplashScreenActivity,
    private val navigated: Ref.BooleanRef
) {
    suspend operator fun invoke() {
        val lifecycleState = AppPreferences.appState.value.state

        // Fall back to the startup router
        launchWhenResumed(activity, lifecycleState, startupRouter(activity))
    }
}
