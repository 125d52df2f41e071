/*
 * Lowers the progress bar by one step every 10 ms while it is above zero, and waits at zero. It
 * stops when the scope is cancelled or the bar reaches max.
 */
package app.ui.home

import com.google.android.material.progressindicator.CircularProgressIndicator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class ProgressDrainLoop(
    private val progressBar: CircularProgressIndicator,
) {
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            // A full bar ends the loop before any decrement, so a bar that starts at max is left
            // unchanged.
            if (progressBar.progress == progressBar.max) break
            progressBar.takeIf { it.progress > 0 }?.incrementProgressBy(-1)
            delay(10)
        }
    }
}
