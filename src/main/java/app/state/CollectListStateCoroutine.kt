/*
 * Passes each search list state to listState; a newer state cancels unfinished handling.
 */
package app.state

import com.ralnonor.bizli.presentation.main.home.mapview.MapFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun MapFragment.collectListState() {
    val viewModel = searchViewModel
    viewModel.dataFlow.collectLatest { state ->
        listState(state)
    }
}
