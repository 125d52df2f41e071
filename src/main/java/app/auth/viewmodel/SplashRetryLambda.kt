/*
 * Retries startup by reading the current app lifecycle state and handing it, with
 * startupRouter(activity), to launchWhenResumed.
 */
package app.auth.viewmodel

import app.media.launchWhenResumed
import com.ralnonor.bizli.presentation.auth.SplashScreenActivity
import kotlin.jvm.internal.Ref
import app.store.AppPreferences

class SplashRetryLambda(
    private val activity: SplashScreenActivity,
    private val navigated: Ref.BooleanRef
) {
    suspend operator fun invoke() {
        val lifecycleState = AppPreferences.appState.value.state

        // Retry through the startup router
        launchWhenResumed(activity, lifecycleState, startupRouter(activity))
    }
}
