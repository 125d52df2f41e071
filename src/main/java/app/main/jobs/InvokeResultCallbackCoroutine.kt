/*
 * Hands a stored API result to a profile callback when invoked.
 */
package app.main.jobs

import app.media.ApiResult
import app.ui.home.ProfileFragmentLambda

class InvokeResultCallbackCoroutine(
    private val callback: ProfileFragmentLambda,
    private val apiResult: ApiResult
) {
    suspend operator fun invoke() {
        callback.invoke(apiResult)
    }
}
