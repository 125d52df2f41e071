/*
 * Returns one of the host activity's view-model objects, chosen by kind: 0 gives its view-model
 * store, 1 its default creation extras, and any other value its default factory.
 */
package app.auth.reset

import com.ralnonor.bizli.presentation.auth.screens.LoginFragment

internal class LoginActivityViewModelSupplier(
    private val fragment: LoginFragment,
    private val kind: Int,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
