/*
 * Fills a circular indicator by one step every 15 ms and then fires onComplete. Cancelling the
 * scope stops it early without calling onComplete; going from 0 to a max of 100 takes at least 1.5
 * seconds.
 */
package app.ui.home

import com.google.android.material.progressindicator.CircularProgressIndicator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class ProgressIncrementLambda(
  private val indicator: CircularProgressIndicator,
  private val onComplete: () -> Unit
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    while (scope.isActive) {
      // If progress already equals max, onComplete fires on the first pass with no delay.
      if (indicator.getProgress() < indicator.getMax()) {
        indicator.incrementProgressBy(1);
      };

      // Once progress reaches max, onComplete runs once and the loop ends.
      if (indicator.getProgress() == indicator.getMax()) {
        onComplete();
        break;
      };

      delay(15L);
    };
  }

}
