/*
 * Swaps a progress view that is still showing after three seconds for the empty-state view.
 * Meanwhile it collects the adapter's load states, so the list can scroll to the top on its first
 * update.
 */
package app.chat.callbacks

import android.view.View
import app.media.setInvisible
import app.media.showView
import com.ralnonor.bizli.presentation.main.chat.ConversationFragment
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class ConversationProgressHider(private val fragment: ConversationFragment) {
    /**
     * coroutineScope returns only after the launched collector finishes, not just after the delay.
     */
    suspend fun hide() = coroutineScope {
        // The adapter's load states go to ConversationEmitter(1) while the delay below runs.
        fragment.messageAdapter?.loadStateFlow?.let {
            launch { it.collect(ConversationEmitter(fragment, 1)) }
        }
        delay(3.seconds)
        val binding = fragment.binding
        // The binding is null once the view is gone, and in that case no view is touched.
        if (binding != null && binding.progressView.visibility == View.VISIBLE) {
            setInvisible(binding.progressView)
            showView(binding.emptyStateView)
        }
    }
}
