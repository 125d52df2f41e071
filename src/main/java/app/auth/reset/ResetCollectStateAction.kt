/*
 * Collects the AuthViewModel otpFlow for the reset screen and hands each value to a
 * CollectorDispatch of kind 1. The top-level function wraps this in a block that a coroutine
 * launch can run. collect suspends until the flow ends or the coroutine is cancelled.
 */
package app.auth.reset

import kotlinx.coroutines.CoroutineScope
import app.process.CollectorDispatch
import com.ralnonor.bizli.presentation.auth.screens.ResetFragment
import viewmodel.AuthViewModel
import kotlin.coroutines.Continuation

internal class ResetCollectStateAction(
    private val fragment: ResetFragment,
) {
    suspend fun CoroutineScope.execute() {
        // Reading value creates the view model on first access; the cast throws if it is another
        // type.
        val viewModel = fragment.viewModelLazy.value as AuthViewModel
        val flowCollector = CollectorDispatch(fragment, 1)
        viewModel.otpFlow.collect(flowCollector)
    }
}

/** The launch-block form; the continuation argument is unused. */
internal fun ResetCollectStateAction(fragment: ResetFragment, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { ResetCollectStateAction(fragment).run { execute() } }
