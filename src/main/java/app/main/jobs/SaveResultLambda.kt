/*
 * Publishes one ApiResult to the conversation view model's errorMutable value.
 */
package app.main.jobs

import app.media.ApiResult

class SaveResultLambda(
    private val viewModel: ConversationViewModel,
    private val result: ApiResult
) {
    suspend operator fun invoke() {
        viewModel.errorMutable.value = result
    }
}
