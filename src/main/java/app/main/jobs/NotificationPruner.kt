/*
 * Saves the full notification list in saved state, then filters the separately passed kept list by
 * the chosen filter button and saves the result under a second key. Ages are the current clock
 * minus each notification's time, in milliseconds.
 */
package app.main.jobs

import app.media.logJson
import app.model.Notification
import com.ralnonor.bizli.R

object NotificationPruner {

    suspend fun prune(
        viewModel: HomeViewModel,
        notifications: List<Notification>,
        filterMode: Int,
        kept: ArrayList<Notification>
    ) {
        // Saved before filtering, so the unfiltered list stays under its own key whatever the
        // mode.
        viewModel.savedStateHandle.saveObject(notifications, "notificationListFull")

        var sampleList: ArrayList<Notification> = kept

        when (filterMode) {
            R.id.btnPastWeek -> {
                val filtered = ArrayList<Notification>()
                for (j in 0 until kept.size) {
                    val n = kept[j]
                    // Seven days is 604,800,000 ms; a notification exactly that old is kept
                    // because the test is inclusive.
                    if (System.currentTimeMillis() - n.time <= 7L * 24 * 60 * 60 * 1000) filtered.add(n)
                }
                logListObject(filtered)
                sampleList = filtered
            }
            // Rows older than 30 days are purged, so the past month is the whole list.
            R.id.btnPastMonth -> {
                logListObject(sampleList)
            }
            else -> {
                // Any id other than the two buttons falls back to the last 24 hours (86,400,000
                // ms).
                val filtered = ArrayList<Notification>()
                for (j in 0 until kept.size) {
                    val n = kept[j]
                    if (System.currentTimeMillis() - n.time <= 24L * 60 * 60 * 1000) filtered.add(n)
                }
                logListObject(filtered)
                sampleList = filtered
            }
        }

        viewModel.savedStateHandle.saveObject(sampleList, "notificationList")
    }
}

private fun androidx.lifecycle.SavedStateHandle.saveObject(value: Any?, key: String) = set(key, value)

private fun logListObject(list: List<*>) = list.logJson()
