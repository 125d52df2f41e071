package app.main.jobs

import app.media.logJson
import app.model.Notification as Notification2
import com.ralnonor.bizli.R

object NotificationPruner {

    suspend fun prune(
        repository: HomeViewModel,
        notifications: List<Notification2>,
        filterMode: Int,
        kept: ArrayList<Notification2>
    ) {
        // The unfiltered list is saved before filtering, and filtering reads kept, not
        // notifications.
        repository.savedStateHandle["notificationListFull"] = notifications

        var sampleList: ArrayList<Notification2> = kept

        when (filterMode) {
            R.id.btnPastWeek -> {
                val filtered = ArrayList<Notification2>()
                for (j in 0 until kept.size) {
                    val n = kept[j]
                    if (System.currentTimeMillis() - n.time <= 7L * 24 * 60 * 60 * 1000) filtered.add(n)
                }
                filtered.logJson()
                sampleList = filtered
            }
            // Rows older than 30 days are purged, so the past month is the whole list.
            R.id.btnPastMonth -> {
                sampleList.logJson()
            }
            else -> {
                val filtered = ArrayList<Notification2>()
                for (j in 0 until kept.size) {
                    val n = kept[j]
                    // The window is 86,400,000 ms (24 h). An item timestamped in the future gives
                    // a negative age and is kept.
                    if (System.currentTimeMillis() - n.time <= 24L * 60 * 60 * 1000) filtered.add(n)
                }
                filtered.logJson()
                sampleList = filtered
            }
        }

        // Saved even when no item passes the filter.
        repository.savedStateHandle["notificationList"] = sampleList
    }
}
