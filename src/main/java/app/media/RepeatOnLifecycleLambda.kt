/*
 * Reruns lifecycleCollectLambda each time lifecycleOwner reaches state, and repeatOnLifecycle
 * cancels that run when the lifecycle drops below it; the same state also gates each value.
 */
package app.media

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun repeatOnLifecycleLambda(
    lifecycleOwner: LifecycleOwner,
    state: Lifecycle.State,
    flow: a7.w0_2,
    block: suspend X6.D_2.(Any?) -> Unit
) {
    lifecycleOwner.repeatOnLifecycle(state) {
        lifecycleCollectLambda(
            this,
            flow,
            lifecycleOwner,
            state,
            block
        )
    }
}
