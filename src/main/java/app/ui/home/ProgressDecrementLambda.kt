/*
 * Counts a circular indicator down by one every 10 ms until the coroutine is cancelled.
 */
package app.ui.home

import com.google.android.material.progressindicator.CircularProgressIndicator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class ProgressDecrementLambda(private val indicator: CircularProgressIndicator) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    while (scope.isActive) {
      // The loop ends whenever progress equals max, including at the start.
      if (indicator.progress == indicator.max) {
        break;
      }
      // At zero the loop keeps waiting in 10 ms steps without going negative.
      if (indicator.progress > 0) {
        indicator.incrementProgressBy(-1);
      }

      delay(10L);
    }

  }

}
