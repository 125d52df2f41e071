/*
 * Hands a ProfileFragment the activity's view-model store, creation extras or factory, the three
 * inputs of an activity-scoped view-model lookup. Cases 3 and 4 repeat cases 0 and 1, and case 2
 * and every index from 5 up give the factory, so indices 0 to 2 and 3 to 5 yield the same trio.
 */
package app.ui.home

import com.ralnonor.bizli.presentation.main.home.ProfileFragment

class ProfileViewModelSource(
    private val fragment: ProfileFragment,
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

            2 -> {
                return fragment.requireActivity().defaultViewModelProviderFactory
            }

            3 -> {
                return fragment.requireActivity().viewModelStore
            }

            4 -> {
                return fragment.requireActivity().defaultViewModelCreationExtras
            }

            else -> {
                return fragment.requireActivity().defaultViewModelProviderFactory
            }
        }
    }
}
