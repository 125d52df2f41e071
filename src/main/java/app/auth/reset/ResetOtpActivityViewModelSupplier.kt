package app.auth.reset

import com.ralnonor.bizli.presentation.auth.screens.ResetOtpFragment

/** Supplies the hosting activity's view model store (0), creation extras (1) or factory (any other kind). */
class ResetOtpActivityViewModelSupplier(
    private val fragment: ResetOtpFragment,
    private val kind: Int,
) : () -> Any {

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached, so call this
     * only while attached.
     */
    override operator fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
