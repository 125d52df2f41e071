/*
 * Waits three seconds, then, if the progress bar is still visible, hides it and shows the empty
 * text. A null binding, as after view destruction, skips both steps. Cancelling the coroutine
 * during the delay skips everything.
 */
package app.chat.callbacks

import androidx.core.view.isVisible
import app.media.setGone
import app.media.showView
import com.ralnonor.bizli.presentation.main.chat.ChatsFragment
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

class HideProgressDelayCoroutine(private val fragment: ChatsFragment) {
    suspend operator fun invoke() {
        delay(3.seconds)
        fragment.binding?.let { binding ->
            if (binding.progressBar.isVisible) {
                binding.progressBar.setGone()
                binding.emptyText.showView()
            }
        }
    }
}
