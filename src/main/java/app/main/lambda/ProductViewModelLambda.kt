/*
 * Returns the view-model store, default creation extras or default provider factory of the
 * fragment's hosting activity: index 0, 1, or any other value.
 */
package app.main.lambda

import com.ralnonor.bizli.presentation.main.store.ProductFragment

class ProductViewModelLambda(
    private val fragment: ProductFragment,
    private val index: Int,
) : () -> Any {

    override fun invoke(): Any =
        when (index) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
}
