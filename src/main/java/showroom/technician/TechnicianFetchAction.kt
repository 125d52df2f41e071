/*
 * Fetches the technicians of one showroom as a cold flow that ShowroomTechniciansLambda emits
 * into, and hands each ApiResult to StateUpdater, which writes it to the view model's state flow.
 */
package showroom.technician

import app.api.calls.ShowroomTechniciansLambda
import app.api.calls.RemoteRepository
import app.media.ApiResult
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow

class TechnicianFetchAction(
    val viewModel: TechnicianViewModel,
    val selectedId: Int,
) {

    suspend fun invoke() {
        val repo = viewModel.repository.technicianSource.repo as RemoteRepository
        val pageFetch = ShowroomTechniciansLambda(
            repo,
            selectedId,
        )
        val results = flow { pageFetch.invoke(this) }
        val updater = StateUpdater(viewModel)
        results.collectLatest { updater.invoke(it) }
    }
}
