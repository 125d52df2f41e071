package app.main.jobs

import android.util.Log
import app.model.Notification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Mode 0 filters a notification list for the HomeViewModel in target.
 */
class NotificationFilterCollector(private val filterMode: Int, private val mode: Int, private val target: Any?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val list = value as List<Notification>
                val viewModel = target as HomeViewModel
                Log.e("TAG", "getFilteredNotificationList: ${viewModel.userLiveData}")
                val arrayList = ArrayList<Notification>()
                // Keeps notifications sent to this user's own topics or to the shared topic.
                for (item in list) {
                    // With no user loaded, the id and type templates read "null", so only the
                    // shared topic can match. These are the topics sign-in subscribes.
                    if (item.topic == "RFL-BIZLI-${(viewModel.userLiveData.value)?.id}" ||
                        item.topic == "RFL-BIZLI-${(viewModel.userLiveData.value)?.type}" ||
                        item.topic == "RFL-BIZLI"
                    ) {
                        arrayList.add(item)
                    }
                }
                // Both the full list and the filtered list go to the main thread.
                withContext(Dispatchers.Main) { NotificationPruner.prune(viewModel, list, filterMode, arrayList) }
            }
        }
    }
}
