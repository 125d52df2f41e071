package app.auth.reset

import com.ralnonor.bizli.presentation.auth.screens.ResetOtpFragment

class ResetOtpStateObserver(private val fragment: ResetOtpFragment) {

    /**
     * Suspends for as long as the collection runs, so launch it in its own coroutine.
     */
    suspend operator fun invoke() {
        val vm = fragment.getAuthViewModel()
        // The flow never completes; collection ends only when the calling scope is cancelled.
        vm.otpFlow.collect(ResetOtpCollector(fragment, 1))
    }
}
