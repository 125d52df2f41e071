package app.chat.callbacks

import android.view.View
import app.media.setInvisible
import app.media.showView
import app.payment.ConversationCollector
import com.ralnonor.bizli.presentation.main.chat.ConversationFragment
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

class ConversationProgressHider(private val fragment: ConversationFragment) {
    suspend fun hide() {
        // Suspends until this flow completes; only then does the delay below start.
        fragment.messageAdapter?.c?.let {
            it.collect(
                ConversationCollector(
                    ConversationEmitter(fragment, 1),
                    4,
                )
            )
        }
        // After three seconds, a still-visible progress view gives way to the empty state. Binding
        // is null once the view is gone.
        delay(3.seconds)
        val binding = fragment.binding
        if (binding != null && binding.progressView.visibility == View.VISIBLE) {
            setInvisible(binding.progressView)
            showView(binding.emptyStateView)
        }
    }
}
