/*
 * Returns true for every store state except a FinalState.
 */
package app.store.flow

class StateNotFinalPredicate : suspend (StoreState) -> Boolean {
    override suspend fun invoke(value: StoreState): Boolean {
        return value !is FinalState
    }
}
