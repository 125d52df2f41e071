/*
 * Returns one part of the hosting activity's view model setup by kind: its store for 0 and 3,
 * creation extras for 1 and 4, otherwise the default factory.
 */
package app.registration

import com.ralnonor.bizli.presentation.auth.screens.registration.RegistrationFragment

class RegistrationActivityViewModelSupplier(
    private val fragment: RegistrationFragment,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0, 3 -> fragment.requireActivity().viewModelStore
            1, 4 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
