/*
 * Returns one activity-scoped piece for a ViewModel lookup: mode 0 gives the store, 1 gives the
 * creation extras, and any other value gives the factory. requireActivity throws if the fragment
 * is detached.
 */
package app.chat.callbacks

import com.ralnonor.bizli.presentation.main.chat.ChatsFragment

class ChatsViewModelProvider(private val fragment: ChatsFragment, private val mode: Int) : () -> Any {
    override fun invoke(): Any {
        return when (mode) {
            0 -> {
                fragment.requireActivity().viewModelStore
            }
            1 -> {

                fragment.requireActivity().defaultViewModelCreationExtras
            }
            else -> {

                fragment.requireActivity().defaultViewModelProviderFactory
            }
        }
    }

}
