package app.ui.home

import com.ralnonor.bizli.presentation.main.home.TransferSuccessFragment

internal class TransferSuccessViewModelProvider(
    private val fragment: TransferSuccessFragment,

    private val i: Int
) : Function0<Any> {
    /**
     * i selects what comes from the host activity: 0 the store, 1 the creation extras, any other
     * value the factory.
     */
    override fun invoke(): Any = when(i){
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
