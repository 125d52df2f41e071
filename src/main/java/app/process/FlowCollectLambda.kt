package app.process

import kotlinx.coroutines.CoroutineScope

/**
 * Collects the store's data flow and keeps its latest value in the store.
 */
class FlowCollectLambda(val store: SessionDataStore) : suspend (CoroutineScope) -> Unit {

    /**
     * Suspends until dataFlow completes. Each emitted value replaces latestData.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        store.dataFlow.collect(CollectorDispatch(store, 0))
    }
}
