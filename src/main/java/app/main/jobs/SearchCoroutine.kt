package app.main.jobs

import app.media.ApiResult

import app.ui.home.TransferCashConfirmHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun searchCoroutine(
    authViewModel: HomeViewModel,
    query: String,
    category: String,
    page: Int,
    sortOrder: String,
    callback: TransferCashConfirmHandler,
) {
    // Page goes first here, unlike this function's parameter order.
    val result = authViewModel.repository.transferUseCase.transferAmount(page,query, category, sortOrder) as ApiResult
    withContext(Dispatchers.Main) {
        resultCallbackCoroutine(callback, result)
    }
}
