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
      if (indicator.getProgress() < indicator.getMax()) {
        indicator.incrementProgressBy(1);
      };

      // Once progress reaches max, onComplete runs again on every 15 ms tick until the scope is
      // cancelled.
      if (indicator.getProgress() == indicator.getMax()) {
        onComplete();
      };

      delay(15L);
    };
  }

}
