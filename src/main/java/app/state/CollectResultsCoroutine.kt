package app.state

import com.ralnonor.bizli.presentation.main.home.mapview.MapFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun MapFragment.collectResults() {
    val currentState = mapViewModel
    // collectLatest cancels an unfinished handleMarkerResult call when a newer state arrives.
    currentState.uiState.collectLatest { result ->
        handleMarkerResult(result)
    }
}
