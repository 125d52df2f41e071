package app.main.lambda

import com.ralnonor.bizli.presentation.main.store.StoreFragment

// Supplies, by kind, the activity's ViewModel store, creation extras or factory.
class StoreViewModelSource(
    private val fragment: StoreFragment,
    private val kind: Int
) : () -> Any {

    /**
     * kind 0 gives the store, 1 the creation extras, and any other value the factory.
     * requireActivity throws if the fragment is not attached.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
