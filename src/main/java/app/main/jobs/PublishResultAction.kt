package app.main.jobs

import app.media.ApiResult

class PublishResultAction(
    private val viewModel: HomeViewModel,
    private val result: ApiResult,
) {
    /**
     * Posts the lookup result to numberLookupLiveData; LookupNumberAction calls this inside
     * Dispatchers.Main.
     */
    suspend operator fun invoke() {
        viewModel.numberLookupLiveData.value = result
    }
}
