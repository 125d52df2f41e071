/*
 * Returns the hosting activity's view model store for index 0, its default view model creation
 * extras for 1, and its default view model factory for any other index.
 */
package app.auth.reset

import com.ralnonor.bizli.presentation.auth.screens.ResetPasswordFragment

internal class ResetPasswordActivityViewModelSupplier(
    private val fragment: ResetPasswordFragment,
    private val index: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (index) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
