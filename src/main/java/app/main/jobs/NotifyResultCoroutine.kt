/*
 * Passes the result to the handler first, then clears the number lookup live data, but only on
 * success.
 */
package app.main.jobs

import app.auth.reset.ClickHandler
import app.media.ApiResult
import app.media.SuccessResult

suspend fun notifyResultCoroutine(
    callback: ClickHandler,
    result: ApiResult,
    authViewModel: HomeViewModel
) {
    callback(result)
    if (result is SuccessResult) {
        authViewModel.numberLookupLiveData.value = null
    }
}
