package app.ui.home

import app.media.getDefaultViewModelCreationExtras
import com.ralnonor.bizli.presentation.main.home.TransferCashFragment

class TransferCashViewModelSource(
    val fragment: TransferCashFragment,
    val mode: Int
) : () -> Any {

    /**
     * Each mode returns one piece of the host activity's ViewModel wiring, so the ViewModel is
     * scoped to the activity. requireActivity throws if the fragment is detached.
     */
    override fun invoke():  Any = when(mode) {
        0 -> {
            val ownerX = fragment.requireActivity()
            ownerX.viewModelStore
        }
        1 -> {
            val ownerX = fragment.requireActivity()
            ownerX.getDefaultViewModelCreationExtras()
        }
        else -> {
            val ownerX = fragment.requireActivity()
            ownerX.defaultViewModelProviderFactory
        }
    }
}
