package app.chat.callbacks

import com.ralnonor.bizli.presentation.main.chat.ChatsFragment

/**
 * Supplies the activity's ViewModel store (0), creation extras (1) or factory (others), so the
 * ViewModel is shared with the activity.
 */
class ActivityViewModelProvider(private val f: ChatsFragment, private val i: Int) : () -> Any {
    override fun invoke(): Any {
        return when (i) {
            0 -> {
                f.requireActivity().viewModelStore
            }
            1 -> {

                f.requireActivity().defaultViewModelCreationExtras
            }
            else -> {

                f.requireActivity().defaultViewModelProviderFactory
            }
        }
    }

}
