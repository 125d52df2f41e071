package app.auth.reset

import X6.D_2
import app.process.CollectorDispatch
import com.ralnonor.bizli.presentation.auth.screens.ResetFragment
import viewmodel.AuthViewModel

internal class ResetCollectStateAction(
    private val fragment: ResetFragment,
) {
    /**
     * Feeds every otpFlow value to CollectorDispatch kind 1 while this coroutine collects.
     */
    suspend fun D_2.execute() {
        val value = fragment.viewModelLazy.value as AuthViewModel
        val flowCollector = CollectorDispatch(fragment, 1)
        value.otpFlow.flow.collect(flowCollector)
    }
}
