package app.state

import app.flow.CatchFlow
import app.flow.FlowWrapper
import app.api.calls.NearbyListCoroutine
import app.api.calls.RemoteRepository

class CoordinateFetcher(val viewModel: StateViewModel, val latitude: Double, val longitude: Double) {

    suspend fun fetch() {
        // Throws ClassCastException unless the use case's repository is a RemoteRepository.
        val repository = viewModel.repository.locationsUseCase.repo as RemoteRepository
        val nearby = NearbyListCoroutine(latitude, longitude, repository, null)
        val newNearby = FlowWrapper(nearby)

        // Failures are passed to ErrorReporter, which writes them into uiState.
        CatchFlow(newNearby, ErrorReporter(viewModel)).collect(MainContentsCallback(viewModel))
    }
}
