package app.ui.home

import com.ralnonor.bizli.presentation.main.home.TransferPointFragment

internal class TransferPointViewModelProvider(
    private val homeFragment: TransferPointFragment,

    private val i: Int
) : Function0<Any> {
    /**
     * i selects what comes from the host activity: 0 the store, 1 the creation extras, any other
     * value the factory.
     */
    override fun invoke(): Any = when(i){
        0 -> homeFragment.requireActivity().viewModelStore
        1 -> homeFragment.requireActivity().defaultViewModelCreationExtras
        else -> homeFragment.requireActivity().defaultViewModelProviderFactory
    }
}
