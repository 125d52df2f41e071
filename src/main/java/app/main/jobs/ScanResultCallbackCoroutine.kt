/*
 * Invokes the callback with the result on the caller's dispatcher.
 */
package app.main.jobs

import app.media.ApiResult

suspend fun scanResultCallbackCoroutine(callback: (ApiResult) -> Unit, result: ApiResult) {
    callback(result)
}
