/*
 * Supplies one of three things from the fragment's activity: its ViewModel store (mode 0), its
 * creation extras (mode 1) or its provider factory (other modes). These are what a
 * ViewModelProvider needs to scope a ViewModel to the activity.
 */
package app.ui.home

import com.ralnonor.bizli.presentation.main.home.TransferCashFragment

class TransferCashViewModelSource(
    val fragment: TransferCashFragment,
    val mode: Int
) : () -> Any {

    override fun invoke():  Any = when(mode) {
        0 -> {
            val activity = fragment.requireActivity()
            activity.viewModelStore
        }
        1 -> {
            val activity = fragment.requireActivity()
            activity.defaultViewModelCreationExtras
        }
        else -> {
            val activity = fragment.requireActivity()
            activity.defaultViewModelProviderFactory
        }
    }
}
