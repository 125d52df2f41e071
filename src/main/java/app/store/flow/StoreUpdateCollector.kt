/*
 * Reads the store's current state on the store's dispatcher. It emits that state's value when it
 * is a CartBottomSheet, throws the stored error for Failed, fails for Uninitialized, and stops at
 * once for FinalState. It then follows the store's cached states, skips leading ones no newer than
 * that snapshot, and passes the rest on through ConversationCollector.
 */
package app.store.flow

import app.payment.ConversationCollector
import app.process.StoreFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.withContext

class StoreUpdateCollector(
    private val store: ConversationStore,
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        val state = withContext(store.scope.dispatcher) { loadState(store) }
        when (state) {
            is CartBottomSheet -> collector.emit(state.value)
            is Uninitialized -> error(
                "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542",
            )
            is Failed -> throw state.value
            is FinalState -> return
            else -> Unit
        }
        // Follow later states until a final one, skipping those not newer than the state read above
        StoreFlow(store.stateCache.states, StateNotFinalPredicate())
            .dropWhile(VersionNotNewerPredicate(state))
            .collect(ConversationCollector(collector, 6))
    }
}
