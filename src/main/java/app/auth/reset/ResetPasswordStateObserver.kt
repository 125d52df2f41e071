package app.auth.reset

import app.ui.FragmentEventCollector
import com.ralnonor.bizli.presentation.auth.screens.ResetPasswordFragment

class ResetPasswordStateObserver(private val fragment: ResetPasswordFragment) {

    /**
     * Suspends until the calling scope is cancelled or the flow completes.
     */
    suspend operator fun invoke() =
        fragment.viewModel.value.navEvents.flow.collect(FragmentEventCollector(fragment, 2))
}
