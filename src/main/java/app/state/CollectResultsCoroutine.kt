/*
 * Passes each map UI state to handleMarkerResult; a newer state cancels any unfinished handling.
 */
package app.state

import com.ralnonor.bizli.presentation.main.home.mapview.MapFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun MapFragment.collectResults() {
    val viewModel = mapViewModel
    viewModel.uiState.collectLatest { result ->
        handleMarkerResult(result)
    }
}
