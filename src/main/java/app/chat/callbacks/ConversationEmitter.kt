package app.chat.callbacks

import app.util.AppLogger
import com.ralnonor.bizli.presentation.main.chat.ConversationFragment
import kotlinx.coroutines.flow.FlowCollector
import androidx.paging.PagingData

/**
 * Behaviour is fixed by mode: 0 passes each value to the message adapter, and other modes ignore
 * the value.
 */
class ConversationEmitter(
    private val fragment: ConversationFragment,
    private val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // Throws ClassCastException if anything but PagingData is emitted.
                @Suppress("UNCHECKED_CAST")
                val conversationList = value as PagingData<Any>
                AppLogger.log("getConversation: hi")
                fragment.messageAdapter?.submitData(conversationList)
            }

            else -> { // 1
                // Scroll the list back to the top only once, on the first load update
                if (ConversationFragment.isFirstLoad) {
                    ConversationFragment.isFirstLoad = false
                    // Throws if the view binding is already gone on the first update.
                    val binding = fragment.binding!!
                    binding.messageList.scrollToPosition(0)
                }
            }
        }
    }
}
