package app.main.jobs

import app.chat.callbacks.ConversationResultCallback
import app.media.ApiResult
import app.media.MessageError

class DeleteMessageLambda(
    private val viewModel: ConversationViewModel,
    private val token: String?,
    private val messageId: Int?,
    private val callback: ConversationResultCallback
) {
    suspend operator fun invoke() {
        // The header is checked first and must start with "Bearer " including the space; only then
        // is a null messageId reported. The callback runs on the caller's dispatcher.
        val result: ApiResult = when {
            token.isNullOrBlank() || !token.startsWith("Bearer ") -> {
                MessageError("Unauthorized")
            }
            messageId == null -> {
                MessageError("System Error")
            }
            else -> {
                viewModel.messageRepository.deleteMessage(token, messageId)
            }
        }

        callback(result)
    }
}
