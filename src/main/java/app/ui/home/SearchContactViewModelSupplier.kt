/*
 * Supplies the ViewModel pieces for SearchContactFragment from its activity. Kind 0 returns the
 * ViewModelStore, kind 1 the default creation extras, and any other kind the default factory, so
 * the ViewModel is shared with the hosting activity.
 */
package app.ui.home

import com.ralnonor.bizli.presentation.main.home.SearchContactFragment

class SearchContactViewModelSupplier(private val fragment: SearchContactFragment,private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // requireActivity throws if the fragment is not attached.
                return this.fragment.requireActivity().viewModelStore
            }

            1 -> {
                return this.fragment.requireActivity().defaultViewModelCreationExtras
            }
            else -> {
                return this.fragment.requireActivity().defaultViewModelProviderFactory
            }
        }
    }
}
