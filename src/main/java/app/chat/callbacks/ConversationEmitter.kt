package app.chat.callbacks

import app.util.AppLogger
import com.ralnonor.bizli.presentation.main.chat.ConversationFragment
import kotlinx.coroutines.flow.FlowCollector
import z0.P0_2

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
                // Throws ClassCastException if anything but P0_2 is emitted.
                val conversationList = value as P0_2
                AppLogger.log("getConversation: hi")
                fragment.messageAdapter?.c(conversationList)
            }

            else -> { // 1
                // Scroll the list back to the top only once, on the first load update
                if (ConversationFragment.isFirstLoad) {
                    ConversationFragment.isFirstLoad = false
                    // Throws if the view binding is already gone on the first update.
                    val binding = fragment.binding!!
                    binding.messageList.l0(0)
                }
            }
        }
    }
}
