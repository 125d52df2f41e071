package app.main.jobs

import app.media.ApiResult
import app.media.MessageError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun scanBarcodeCoroutine(
    authViewModel: HomeViewModel,
    scanSource: String?,
    code: String,
    callback: (ApiResult) -> Unit,
) {
    // An empty code never reaches the repository and yields MessageError with 0.
    val result = if (code.isEmpty()) {
        MessageError("Scan Error", 0)
    } else {
        authViewModel.repository.accountUseCase.repo.scanCode(scanSource, code)
    }
    withContext(Dispatchers.Main) {
        callback(result)
    }
}
