/*
 * Collects search text for the showrooms fragment. A query is passed on only after
 * updateIntervalMs passes with no newer one, and each passed query goes to a FlowEventCollector
 * with code 11.
 */
package app.showrooms.home

import com.ralnonor.bizli.presentation.main.home.showrooms.ShowroomsFragment
import events.FlowEventCollector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn

suspend fun ShowroomsFragment.showroomsFlowCollector(
    searchQueries: Flow<String>
) {
    val interval = updateIntervalMs
    // flowOn moves only the upstream debounce to IO; collection stays in the caller's context.
    searchQueries.debounce(interval).flowOn(Dispatchers.IO).collect(FlowEventCollector(this, 11))
}
