/*
 * Fetches nearby results for one coordinate pair and writes each emitted value into the view
 * model's uiState; any failure in the flow is turned into an error state by ErrorReporter.
 */
package app.state

import app.api.calls.NearbyListCoroutine
import app.api.calls.RemoteRepository
import app.media.ApiResult
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class CoordinateFetcher(val viewModel: StateViewModel, val latitude: Double, val longitude: Double) {

    suspend fun fetch() {
        // The cast throws ClassCastException unless the use case's repo is a RemoteRepository.
        val repository = viewModel.repository.locationsUseCase.repo as RemoteRepository

        flow(NearbyListCoroutine(latitude, longitude, repository)).catch { ErrorReporter(viewModel).invoke(it) }.collect { viewModel.uiState.value = it as ApiResult? }
    }
}
