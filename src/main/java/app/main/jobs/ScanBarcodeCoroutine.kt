/*
 * Sends the scanned code and token through the repository and hands the result to the callback on
 * the main thread.
 */
package app.main.jobs

import app.media.ApiResult
import app.media.MessageError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun scanBarcodeCoroutine(
    viewModel: HomeViewModel,
    token: String?,
    code: String,
    callback: (ApiResult) -> Unit,
) {
    val result = if (code.isEmpty()) {
        // An empty code skips the repository call and gets a local scan error instead.
        MessageError("Scan Error", 0)
    } else {
        viewModel.repository.accountUseCase.repo.scanCode(token, code)
    }
    withContext(Dispatchers.Main) {
        callback(result)
    }
}
