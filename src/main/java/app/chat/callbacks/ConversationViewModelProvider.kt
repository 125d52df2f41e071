/*
 * Returns the host activity's view model store (0), creation extras (1) or default factory (any
 * other index), for view models scoped to the activity.
 */
package app.chat.callbacks

import com.ralnonor.bizli.presentation.main.chat.ConversationFragment
import kotlin.jvm.internal.Lambda

class ConversationViewModelProvider(
    private val fragment: ConversationFragment,
    private val index: Int,
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? = when (index) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
