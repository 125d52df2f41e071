/*
 * Sends a cash transfer through the transfer use case, then hands the result to the confirm
 * handler on the main thread.
 */
package app.main.jobs

import app.media.ApiResult

import app.ui.home.TransferCashConfirmHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun transferCashCoroutine(
    viewModel: HomeViewModel,
    token: String,
    phone: String,
    amount: Int,
    pin: String,
    callback: TransferCashConfirmHandler,
) {
    // The amount goes first here, unlike this function's parameter order.
    val result = viewModel.repository.transferUseCase.transferAmount(amount,token, phone, pin) as ApiResult
    withContext(Dispatchers.Main) {
        // Reached only after transferAmount returns, so the handler gets one result per call.
        resultCallbackCoroutine(callback, result)
    }
}
