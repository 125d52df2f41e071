package app.main.jobs

import app.chat.callbacks.ConversationResultCallback
import app.media.ApiResult
import app.media.MessageError

class ValidateTokenLambda(
    private val repository: ConversationViewModel,
    private val authHeader: String?,
    private val userId: Int?,
    private val callback: ConversationResultCallback
) {
    suspend operator fun invoke() {
        val authLogic = repository.messageRepository

        // The header is checked first and must start with "Bearer " including the space; only then
        // is a null userId reported. The callback runs on the caller's dispatcher.
        val result: ApiResult = when {
            authHeader.isNullOrBlank() || !authHeader.startsWith("Bearer ") -> {
                MessageError("Unauthorized")
            }
            userId == null -> {
                MessageError("System Error")
            }
            else -> {
                authLogic.deleteMessage(authHeader, userId)
            }
        }

        callback(result)
    }
}
