package app.ui.home

import com.ralnonor.bizli.presentation.main.home.TransferSuccessFragment

internal class TransferSuccessViewModelProvider(
    private val fragment: TransferSuccessFragment,

    private val kind: Int
) : Function0<Any> {
    /**
     * kind selects what comes from the host activity: 0 the store, 1 the creation extras, any other
     * value the factory.
     */
    override fun invoke(): Any = when(kind){
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
