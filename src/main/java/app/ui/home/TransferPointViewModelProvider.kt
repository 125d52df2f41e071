package app.ui.home

import com.ralnonor.bizli.presentation.main.home.TransferPointFragment

internal class TransferPointViewModelProvider(
    private val homeFragment: TransferPointFragment,

    private val kind: Int
) : Function0<Any> {
    /**
     * kind selects what comes from the host activity: 0 the store, 1 the creation extras, any other
     * value the factory.
     */
    override fun invoke(): Any = when(kind){
        0 -> homeFragment.requireActivity().viewModelStore
        1 -> homeFragment.requireActivity().defaultViewModelCreationExtras
        else -> homeFragment.requireActivity().defaultViewModelProviderFactory
    }
}
