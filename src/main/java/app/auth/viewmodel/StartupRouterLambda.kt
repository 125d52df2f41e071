/*
 * Reacts to startup states by their ordinal, casting the host to the activity that kind names; a
 * host of the other class fails with ClassCastException. Ordinals outside those listed fall
 * through with no action.
 */
package app.auth.viewmodel

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.media.StartupState
import app.media.fadeOutView
import app.media.showInfoToast
import app.media.showToast
import com.ralnonor.bizli.presentation.auth.SplashScreenActivity
import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.launch

// Kind 0 handles states on the splash screen, any other kind on the main screen.
class StartupRouterLambda(  private val host: ComponentActivity,
                            private val kind: Int
) : Function1<StartupState, Unit> {

    override fun invoke(state: StartupState) {
        when (kind) {
            0 -> {
                val activity = host as SplashScreenActivity
                when (state.ordinal) {
                    // Ordinal 0 hands navigation to a coroutine in the activity's lifecycleScope,
                    // so it is cancelled if the activity is destroyed first.
                    0 -> activity.lifecycleScope.launch { NavigateAfterSplashLambda(activity)() }
                    1 -> {
                        showToast(activity, state.message)
                        // The status text fades out over 2500 milliseconds after the toast is
                        // shown.
                        fadeOutView(activity.binding.statusText as TextView, 2500L)
                    }
                    2 -> {
                        // launch returns at once, so the toast appears while the retry is still
                        // running.
                        activity.lifecycleScope.launch { RetryAfterSplashLambda(activity)() }
                        showToast(activity, state.message)
                    }
                    3 -> {
                        showToast(activity, state.message)
                        fadeOutView(activity.binding.statusText as TextView, 2500L)
                    }
                }

            }
            else -> {
                val activity = host as MainActivity
                when (state.ordinal) {
                    // Restart the splash screen and tell it the network state changed
                    1, 3 -> {
                        activity.startActivity(
                            Intent(activity, SplashScreenActivity::class.java).apply {
                                putExtras(Bundle().apply { putBoolean("network", true) })
                            })
                        // Finishing drops the main screen after the splash screen is started with
                        // the network flag set to true.
                        activity.finish()
                    }
                    2 -> showInfoToast(activity, state.message)
                }
            }
        }
    }
}
