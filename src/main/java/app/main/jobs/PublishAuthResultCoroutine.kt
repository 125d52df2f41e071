/*
 * Posts an API result to the view model's auth LiveData when invoked.
 */
package app.main.jobs

import app.media.ApiResult

class PublishAuthResultCoroutine(
    private val viewModel: ConversationViewModel,
    private val apiResult: ApiResult
) {
    suspend operator fun invoke() {
        viewModel.authResultLiveData.value = apiResult
    }
}
