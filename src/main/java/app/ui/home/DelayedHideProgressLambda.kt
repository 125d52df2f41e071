/*
 * A suspend lambda run inside a coroutine: it waits, then reads the fragment's binding again,
 * because the view may have been destroyed during the wait.
 */
package app.ui.home

import app.media.setInvisible
import app.media.showView
import com.ralnonor.bizli.presentation.main.home.CnStatusFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.time.DurationUnit
import kotlin.time.toDuration

// After three seconds, swaps a still visible progress bar for the status text
internal class DelayedHideProgressLambda(private val fragment: CnStatusFragment) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    delay(3.toDuration(DurationUnit.SECONDS));
    val binding = fragment.binding;
    // A null binding means the view is gone, so nothing is touched.
    if (binding != null) {
      // 0 is View.VISIBLE, so a bar that other code already hid is left as it is.
      if (binding.progressBar.visibility == 0) {
        fragment.binding!!.progressBar.setInvisible();
        fragment.binding!!.statusText.showView();
      }
      return;
    }

    return;
  }
}
