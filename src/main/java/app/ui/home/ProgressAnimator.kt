package app.ui.home

import app.api.calls.ActionThunk
import com.google.android.material.progressindicator.CircularProgressIndicator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class ProgressAnimator(
    val indicator: CircularProgressIndicator,
    val onFinished: ActionThunk,
) {
    suspend fun animate(scope: CoroutineScope) {
        // Progress grows by one step every 15 ms and never goes past max.
        while (scope.isActive) {
            if (indicator.progress < indicator.max) {
                indicator.incrementProgressBy(1)
            }

            // Once progress reaches max, onFinished runs once and the loop ends, so one hold sends
            // one request.
            if (indicator.progress == indicator.max) {onFinished(); break}
            delay(15L)
        }
    }
}
