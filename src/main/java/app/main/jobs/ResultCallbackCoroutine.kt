/*
 * Forwards the result unchanged to the given handler, on the caller's dispatcher.
 */
package app.main.jobs

import app.media.ApiResult
import app.ui.home.TransferCashConfirmHandler

internal suspend fun resultCallbackCoroutine(transferCashConfirmHandler: TransferCashConfirmHandler, result: ApiResult) {
    transferCashConfirmHandler(result)
}
