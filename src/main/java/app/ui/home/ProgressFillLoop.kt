package app.ui.home

import com.google.android.material.progressindicator.CircularProgressIndicator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class ProgressFillLoop(
    private val progressBar: CircularProgressIndicator,
    private val onComplete: () -> Unit,
) {
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            // Steps by 1 and never past max.
            progressBar.takeIf { it.progress < it.max }?.incrementProgressBy(1)
            // Once the bar is full, onComplete is called once and the loop ends.
            if (progressBar.progress == progressBar.max) { onComplete(); break }
            delay(15)
        }
    }
}
