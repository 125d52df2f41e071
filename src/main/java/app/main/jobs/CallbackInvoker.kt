package app.main.jobs

import app.auth.reset.ClickHandler
import app.media.ApiResult

/**
 * Delivers an ApiResult to the handler. TransferPointsAction calls it on Main.
 */
internal class CallbackInvoker(private val callback: ClickHandler, private val result: ApiResult) {
    public suspend operator fun invoke() {
        callback.invoke(result)
    }
}
