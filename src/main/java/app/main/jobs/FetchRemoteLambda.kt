package app.main.jobs

import app.media.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchRemoteLambda(
    private val viewModel: HomeViewModel,
    private val authToken: String,
    private val query: String?,
    private val pageSize: Int,
    private val sortOrder: String?,
    private val onResult: (ApiResult) -> Unit
) {
    /**
     * Posts the result on the main thread; the transfer call itself runs on the caller's
     * dispatcher. Points are null when no user is loaded.
     */
    suspend operator fun invoke() {
        val userUseCase = viewModel.repository.phoneTransferUseCase
        val currentUser = viewModel.userLiveData.value
        val currentPoints = currentUser?.point?.toInt()

        val remote = userUseCase.transferPhonePoints(
            token = authToken,
            balance = currentPoints,
            phone = query,
            amount = pageSize,
            pin = sortOrder.orEmpty()
        ) as ApiResult
        withContext(Dispatchers.Main) { onResult(remote) }
    }
}
