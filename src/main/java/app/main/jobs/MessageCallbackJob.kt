package app.main.jobs

import app.media.ApiResult

/**
 * Hands the result of a sent message to the callback.
 */
class MessageCallbackJob(
    private val callback: (ApiResult) -> Unit,
    private val result: ApiResult
) {
    /**
     * Runs the callback on the calling thread; SendMessageJob calls it on Main.
     */
    fun run() {
        callback(result)
    }
}
