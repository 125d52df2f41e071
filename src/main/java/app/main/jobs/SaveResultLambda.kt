package app.main.jobs

import app.media.ApiResult

class SaveResultLambda(
    private val repository: ConversationViewModel,
    private val result: ApiResult
) {
    suspend operator fun invoke() {
        // Overwrites any earlier result; only the latest one is kept.
        repository.errorMutable.value = result
    }
}
