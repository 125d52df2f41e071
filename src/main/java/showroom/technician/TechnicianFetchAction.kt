package showroom.technician

import app.api.calls.PageFetchLambda
import app.api.calls.RemoteRepository
import app.media.ApiResult
import flow.FlowWrapper
import kotlinx.coroutines.flow.collectLatest

class TechnicianFetchAction(
    val viewModel: TechnicianViewModel,
    val selectedId: Int,
) {

    suspend fun invoke() {
        // Suspends until the fetch flow completes.
        val repo = viewModel.repository.technicianSource.repo as RemoteRepository
        val lambda = PageFetchLambda(
            repo,
            selectedId,
        )
        val wrapper = FlowWrapper(lambda)
        val updater = StateUpdater(viewModel)
        // Each emitted result replaces the view model state, loading results included.
        wrapper.collectLatest { updater.invoke(it as ApiResult?) }
    }
}
