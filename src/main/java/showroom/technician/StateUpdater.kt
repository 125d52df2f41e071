package showroom.technician

import app.media.ApiResult

class StateUpdater(
    val viewModel: TechnicianViewModel,
) {

    suspend fun invoke(state: ApiResult?) {
        // Reset first so an equal state is emitted again
        viewModel.stateFlow.value = null
        // Collectors may or may not see the null in between, and they treat it as no change.
        viewModel.stateFlow.value = state
    }
}
