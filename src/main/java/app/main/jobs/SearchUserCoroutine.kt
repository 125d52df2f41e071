/*
 * Searches for a user by phone after a short pause, validating the inputs first. The outcome goes
 * to PublishAuthResultCoroutine on the main thread, so the auth LiveData receives errors and
 * results alike.
 */
package app.main.jobs

import app.media.ApiResult
import app.media.MessageError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class SearchUserCoroutine(
    private val viewModel: ConversationViewModel,
    private val token: String?,
    private val phone: String
) {
    suspend operator fun invoke() {
        delay(300)
        // The token check runs first, so a null token with an empty phone reports "Unauthorized".
        val result: ApiResult = if (token == null || !token.startsWith("Bearer ")) {
            MessageError("Unauthorized", 0)
        } else if (phone.isEmpty()) {
            MessageError("Can't be empty", 0)
        } else {
            viewModel.messageRepository.searchUser(token, phone)
        }
        
        withContext(Dispatchers.Main) {
            PublishAuthResultCoroutine(viewModel, result)()
        }
    }
}
