/*
 * Searches the loaded showrooms as the query flow settles, and run suspends until that flow ends
 * or its coroutine is cancelled.
 */
package app.ui.home

import app.auth.reset.ClickHandler
import com.ralnonor.bizli.databinding.ShowroomSheetBinding
import com.ralnonor.bizli.presentation.main.home.ProfileFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn

class ShowroomSearchCollector(
    private val flowSource: Flow<*>,
    private val fragment: ProfileFragment,
    private val sheetBinding: ShowroomSheetBinding,
) {

    suspend fun run() {
        // A query is searched only after 500 ms with no newer one, so typing a and then ab within
        // 200 ms searches just ab. flowOn moves the source and the debounce to the IO dispatcher,
        // while the search call runs in the caller's context.
        return flowSource.debounce(500L)
            .flowOn(Dispatchers.IO)
            .collect { query ->
                // Searches the loaded showrooms; ClickHandler kind 10 shows the matches in the sheet.
                fragment.sharedViewModel.search(query as String?, fragment.items) { ClickHandler(10, fragment, sheetBinding)(it) }
            }
    }
}
