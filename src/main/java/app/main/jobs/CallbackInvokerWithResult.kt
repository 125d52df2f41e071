/*
 * Passes the stored ApiResult to a TransferCashConfirmHandler when invoked as a suspend function.
 */
package app.main.jobs

import app.media.ApiResult
import app.ui.home.TransferCashConfirmHandler

internal class CallbackInvokerWithResult(
    private val callback: TransferCashConfirmHandler,
    private val result: ApiResult,
) {
    public suspend operator fun invoke() {
        callback.invoke(result)
    }
}
