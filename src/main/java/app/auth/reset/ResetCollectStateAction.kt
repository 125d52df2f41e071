package app.auth.reset

import kotlinx.coroutines.CoroutineScope
import app.process.CollectorDispatch
import com.ralnonor.bizli.presentation.auth.screens.ResetFragment
import app.auth.viewmodel.AuthViewModel

internal class ResetCollectStateAction(
    private val fragment: ResetFragment,
) {
    /**
     * Feeds every otpFlow value to CollectorDispatch kind 1 while this coroutine collects.
     */
    suspend fun CoroutineScope.execute() {
        val value = fragment.viewModelLazy.value as AuthViewModel
        val flowCollector = CollectorDispatch(fragment, 1)
        value.otpFlow.collect(flowCollector)
    }
}
