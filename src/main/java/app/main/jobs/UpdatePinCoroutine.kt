/*
 * Changes the PIN through the transfer use case in the calling context. The result is then passed
 * to the profile callback on the main thread.
 */
package app.main.jobs

import app.ui.home.ProfileActions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdatePinCoroutine(
    private val viewModel: HomeViewModel,
    private val token: String,
    private val pin: String,
    private val newPin: String,
    private val callback: ProfileActions
) {
    suspend operator fun invoke() {
        val apiResult = viewModel.repository.transferUseCase.updatePin(token, pin, newPin)
        
        withContext(Dispatchers.Main) {
            callback(apiResult)
        }
    }
}
