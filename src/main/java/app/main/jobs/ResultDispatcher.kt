/*
 * Holds one API result and its callback. Each dispatch call passes that result to the callback.
 */
package app.main.jobs

import app.media.ApiResult

class ResultDispatcher(
    private val callback: (ApiResult) -> Unit,
    private val result: ApiResult,
) {
    fun dispatch() {
        callback(result)
    }
}
