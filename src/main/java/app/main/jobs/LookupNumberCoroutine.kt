/*
 * Looks up a phone number through the account use case in the calling context. The result is then
 * published to the auth LiveData on the main thread.
 */
package app.main.jobs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LookupNumberCoroutine(
    private val viewModel: ConversationViewModel,
    private val token: String,
    private val number: String
) {
    suspend operator fun invoke() {
        val apiResult = viewModel.repository.accountUseCase.lookupNumber(token, number)
        withContext(Dispatchers.Main) {
            viewModel.authResultLiveData.value = apiResult
        }
    }
}
