/*
 * Passes one stored ApiResult to a ProfileActions callback; UpdateBasicInfoLambda calls it on the
 * main dispatcher.
 */
package app.main.jobs

import app.media.ApiResult
import app.ui.home.ProfileActions

class DeliverResultLambda(
    private val callback: ProfileActions,
    private val result: ApiResult
) {
    suspend operator fun invoke() {
        callback(result)
    }
}
