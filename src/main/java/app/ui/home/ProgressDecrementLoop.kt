/*
 * Counts a progress indicator down by one every 10 ms while the scope is active, and stops once
 * progress equals max.
 */
package app.ui.home

import com.google.android.material.progressindicator.CircularProgressIndicator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun ProgressDecrementLoop(progressBar: CircularProgressIndicator, scope: CoroutineScope){
        while(scope.isActive) {
            if (progressBar.progress == progressBar.max) {
                break
            }else {
                // At 0 it only waits, so the loop keeps polling until progress reaches max or the
                // scope is cancelled.
                if (progressBar.progress > 0) {
                    progressBar.incrementProgressBy(-1)
                }
                delay(10)
            }
        }
}
