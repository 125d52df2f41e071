/*
 * Returns one of the host activity's view model parts chosen by kind: 0 gives the store, 1 the
 * creation extras, and any other value the provider factory.
 */
package app.ui.home

import com.ralnonor.bizli.presentation.main.home.CnSendFragment

class CnSendViewModelLookup(
    private val fragment: CnSendFragment,
    private val kind: Int,
) {
    fun get(): Any = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
