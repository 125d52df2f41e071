/*
 * Index 0 yields the activity's ViewModelStore, 1 its default creation extras, any other its
 * default factory; requireActivity throws when detached.
 */
package app.ui.home

import com.ralnonor.bizli.presentation.main.home.HomeFragment

class HomeViewModelSource(private val fragment: HomeFragment, private val index: Int) : () -> Any {
    override fun invoke(): Any {
        return when (index) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
