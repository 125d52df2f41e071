/*
 * Gives a ProgramFragment the activity's view-model store for case 0, its creation extras for case
 * 1 and its default factory for any other case, each read through requireActivity, which throws
 * when the fragment is detached.
 */
package app.ui.home

import com.ralnonor.bizli.presentation.main.home.ProgramFragment

class ProgramViewModelSource(
    private val fragment: ProgramFragment,
    private val caseIndex: Int
) : () -> Any {

    override fun invoke(): Any {
        when (caseIndex) {
            0 -> {
                return fragment.requireActivity().viewModelStore
            }

            1 -> {
                return fragment.requireActivity().defaultViewModelCreationExtras
            }

            else -> {
                return fragment.requireActivity().defaultViewModelProviderFactory
            }
        }
    }
}
