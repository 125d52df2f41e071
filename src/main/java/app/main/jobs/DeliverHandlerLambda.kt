/*
 * Suspending wrapper that hands one stored ApiResult to a ProfileActions handler when invoked.
 */
package app.main.jobs

import app.media.ApiResult
import app.ui.home.ProfileActions

class DeliverHandlerLambda(
    private val onResult: ProfileActions,
    private val result: ApiResult
)  {
    suspend operator fun invoke() {
        onResult(result)
    }
}
