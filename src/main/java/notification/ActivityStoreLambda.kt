/*
 * Returns one of the host activity's view-model objects for a notification fragment, choosing it
 * by kind.
 */
package notification

import com.ralnonor.bizli.presentation.main.notification.NotificationFragment

class ActivityStoreLambda(
    val fragment: NotificationFragment,
    val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        // Kind 0 gives the store, 1 the creation extras and any other value the factory.
        return when (kind) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
