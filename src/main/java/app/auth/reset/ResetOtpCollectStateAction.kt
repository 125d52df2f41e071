/*
 * Collects the AuthViewModel loginFlow for the OTP screen into a ResetOtpCollector of kind 0,
 * which restores the confirm button and navigates on success. The top-level function wraps this in
 * a launchable block; collect suspends until the flow ends or the coroutine is cancelled.
 */
package app.auth.reset

import kotlinx.coroutines.CoroutineScope
import com.ralnonor.bizli.presentation.auth.screens.ResetOtpFragment
import kotlin.coroutines.Continuation

internal class ResetOtpCollectStateAction(
    private val fragment: ResetOtpFragment,
) {
    suspend fun CoroutineScope.execute() {
        val viewModel = fragment.getAuthViewModel()
        val flowCollector = ResetOtpCollector(fragment, 0)
        viewModel.loginFlow.collect(flowCollector)
    }
}

/** The launch-block form; the continuation argument is unused. */
internal fun ResetOtpCollectStateAction(fragment: ResetOtpFragment, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { ResetOtpCollectStateAction(fragment).run { execute() } }
