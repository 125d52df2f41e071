package app.media

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

// Passes collected values to the block only while the owner is at least in the given state.
internal class LifecycleGatedCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val block: suspend X6.D_2.(Any?) -> Unit,
    private val coroutineScope: X6.D_2
) : a7.j_2 {
    override suspend fun d(value: Any?) {
        // Values that arrive below minState are dropped, not buffered, so the block never sees
        // them.
        if (lifecycleOwner.lifecycle.currentState >= minState) {
            block(coroutineScope, value)
        }
    }
}
