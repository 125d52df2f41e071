package app.main.jobs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SyncUserCredentialsCoroutine(
    private val viewModel: ConversationViewModel,
    private val username: String,
    private val password: String
) {
    suspend operator fun invoke() {
        val apiResult = viewModel.repository.accountUseCase.lookupNumber(username, password)
        // LiveData value must be set on main, so the lookup result is published there.
        withContext(Dispatchers.Main) {
            viewModel.authResultLiveData.value = apiResult
        }
    }
}
