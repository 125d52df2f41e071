package app.main.jobs

import app.media.ApiResult
import app.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends a message and passes the result to the callback on the main thread.
 */
class SendMessageJob(
    private val viewModel: ConversationViewModel,
    private val token: String?,
    private val phone: String?,
    private val message: String,
    private val callback: (ApiResult) -> Unit
) {
    /**
     * The send runs on the caller's dispatcher, IO when started from sendMessage. Only the
     * callback is moved to Main.
     */
    suspend fun run() {
        val res = viewModel.messageRepository.sendMessage(token.orEmpty(), phone.orEmpty(), message)
        AppLogger.log("sendMsg: ${res.message}")
        withContext(Dispatchers.Main) { MessageCallbackJob(callback, res).run() }
    }
}
