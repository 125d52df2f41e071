package app.main.jobs

import app.media.ApiResult

class PublishStatusAction(
    private val viewModel: HomeViewModel,
    private val result: ApiResult,
) {
    /**
     * Not suspending; TransactionReportLoader calls it inside withContext(Dispatchers.Main).
     */
    operator fun invoke() {
        viewModel.pointUpdateLiveData.value = result
    }
}
