/*
 * Fetches the transaction report for a bearer token, logs the result's message and publishes it on
 * the main thread through PublishStatusAction.
 */
package app.main.jobs

import app.util.AppLogger
import app.media.MessageError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TransactionReportLoader(
    private val viewModel: HomeViewModel,
    private val token: String?,
) {
    suspend operator fun invoke() {
        // Only bearer tokens reach the server; anything else is rejected locally.
        val result =
            if (token != null) {
                if (token.startsWith("Bearer ")) {
                    viewModel.repository.phoneTransferUseCase.repo.getTransactionReport(token)
                } else {
                    // A token such as "abc123" gets the same local MessageError as a null token,
                    // and the repository is never called.
                    MessageError("Unauthorized", 0)
                }
            } else {
                MessageError("Unauthorized", 0)
            }

        // Repository results and the local error both expose message, so this log line runs on
        // every path.
        AppLogger.instance.log("sendMsg: ${result.message}")
        withContext(Dispatchers.Main) {
            PublishStatusAction(viewModel, result).invoke()
        }
    }
}
