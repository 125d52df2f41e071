/*
 * A single callback type for the notification screen, where kind picks the action: 0 navigates up,
 * 1 binds a received list to the recycler view, and 2 or above shows a dialog for a tapped
 * notification. Kind 1 builds a new adapter whose item callback is another instance of this class,
 * with kind 2 on the first bind and 3 afterwards, so item taps come back here. The fragment's
 * binding must be non-null whenever kind 1 runs, because each access uses !!.
 */
package notification

import android.util.Log
import app.list.ui.MultiTypeAdapter
import app.media.setInvisible
import app.media.showView
import app.model.Notification
import com.ralnonor.bizli.presentation.main.notification.NotificationFragment
import androidx.navigation.fragment.NavHostFragment

class NotificationListCallback(
    val fragment: NotificationFragment,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                NavHostFragment.findNavController(fragment).navigateUp()
            }
            1 -> {
                // Kind 1 expects a List, and any other value throws ClassCastException.
                val list = value as List<*>
                // An empty list shows the status text, and a non-empty one hides it while keeping
                // its space.
                if (list.isEmpty()) {
                    showView(fragment.binding!!.statusText)
                } else {
                    setInvisible(fragment.binding!!.statusText)
                }
                // Both branches replace the adapter and set it on the recycler view. They differ
                // only in the callback kind they pass and in logging on first creation.
                if (fragment.listAdapter == null) {
                    Log.e("TAG", "notificationAdapter: $list")
                    fragment.listAdapter = MultiTypeAdapter(
                        list,
                        NavHostFragment.findNavController(fragment),
                        fragment.viewLifecycleOwner,
                        NotificationListCallback(fragment, 2)
                    )

                    fragment.binding!!.recyclerView.adapter = fragment.listAdapter
                } else {
                    fragment.listAdapter = MultiTypeAdapter(
                        list,
                        NavHostFragment.findNavController(fragment),
                        fragment.viewLifecycleOwner,
                        NotificationListCallback(fragment, 3)
                    )

                    fragment.binding!!.recyclerView.adapter = fragment.listAdapter
                }
            }
            2 -> {
                // For kinds 2 and above the value must be a Notification.
                val notification = value as Notification
                fragment.showDialog(notification.body, notification.title)
            }
            else -> {
                // Kind 3 takes the same action as kind 2.
                val notification = value as Notification
                fragment.showDialog(notification.body, notification.title)
            }
        }
        return Unit
    }
}
