package app.auth.viewmodel

import android.content.Intent
import app.media.ConnectivityState
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.auth.SplashScreenActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Routes the splash screen by the network state when there is no session. */
fun startupRouter(activity: SplashScreenActivity): suspend CoroutineScope.(ConnectivityState) -> Unit =
    { StartupRouterLambda(activity, 0)(it) }

/** With a session: once the network is available, checks the saved user's token (once). */
fun checkAndNavigate(activity: SplashScreenActivity, navigated: Ref.BooleanRef): suspend CoroutineScope.(ConnectivityState) -> Unit =
    { state ->
        if (state == ConnectivityState.Available && !navigated.element) {
            navigated.element = true
            DeferredAction(activity, 1).invoke()
        } else if (state != ConnectivityState.Available) {
            StartupRouterLambda(activity, 0)(state)
        }
    }

/** No session: the login screen. */
class NavigateAfterSplashLambda(private val activity: SplashScreenActivity) {
    operator fun invoke() {
        activity.startActivity(Intent(activity, LoginActivity::class.java))
        activity.finish()
    }
}

/** The network is failing: checks again after the message has shown. */
class RetryAfterSplashLambda(private val activity: SplashScreenActivity) {
    suspend operator fun invoke() {
        delay(2500)
        activity.recreate()
    }
}
