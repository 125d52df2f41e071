/*
 * Hands the flow's b a LifecycleGatedCollector wrapped in a ForwardingCollector. The gated
 * collector passes each value it receives to block, with coroutineScope as receiver, only while
 * lifecycleOwner is at least at minState.
 */
package app.media

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.flow.ForwardingCollector

internal suspend fun lifecycleCollectLambda(
    coroutineScope: X6.D_2,
    flow: a7.w0_2,
    lifecycleOwner: LifecycleOwner,
    minState: Lifecycle.State,
    block: suspend X6.D_2.(Any?) -> Unit
) {
    flow.b(
        ForwardingCollector(
            LifecycleGatedCollector(
                lifecycleOwner,
                minState,
                block,
                coroutineScope
            ),
            5
        )
    )
}
