package app.auth.reset

import X6.D_2
import com.ralnonor.bizli.presentation.auth.screens.ResetOtpFragment

internal class ResetOtpCollectStateAction(
    private val fragment: ResetOtpFragment,
) {
    /**
     * Sends every loginFlow value to ResetOtpCollector kind 0 while collection runs.
     */
    suspend fun D_2.execute() {
        val viewModel = fragment.viewModel
        val flowCollector = ResetOtpCollector(fragment, 0)
        viewModel.loginFlow.flow.collect(flowCollector)
    }
}
