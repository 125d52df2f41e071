/*
 * Cleans up the notifications in the view model's current full list, working through the
 * repository's notification DAO. First every unseen entry is updated as seen. Then entries older
 * than thirty days are removed with one parameterized DELETE, run inside a database transaction.
 * If the list value is null, nothing happens.
 */
package app.main.jobs

import com.ralnonor.bizli.data.data_source.local.room.UserDatabase

class PurgeOldNotificationsLambda(private val viewModel: HomeViewModel) {
    suspend operator fun invoke() {
        val notifications = viewModel.notificationListFullLiveData.value
        val repository = viewModel.repository

        // 1. Mark unseen as seen
        notifications?.filter { !it.isSeen }?.forEach { n ->
            repository.notificationDao.update(n.copy(isSeen = true))
        }

        // 2. Delete old notifications (> 30 days)
        val deletableIds = notifications?.filter {
            // Thirty days is 2,592,000,000 ms, which is more than Int can hold, so the 30L literal
            // keeps the product in Long.
            System.currentTimeMillis() - it.time > 30L * 24 * 3600 * 1000
        }?.map { it.roomId }

        if (!deletableIds.isNullOrEmpty()) {
            val database: UserDatabase =
                repository.notificationDao.database
            database.assertNotSuspendingTransaction()
            val builder = StringBuilder("DELETE FROM notification WHERE roomId in (")
            // One placeholder is added per id, so three ids give "(?,?,?)".
            for (i in deletableIds.indices) {
                builder.append("?")
                if (i < deletableIds.size - 1) {
                    builder.append(",")
                }
            }
            val sql = builder.append(")").toString()
            val statement = database.compileStatement(sql)
            var index = 1
            for (id in deletableIds) {
                statement.bindLong(index, id)
                index++
            }
            // Delete all matching rows in one transaction
            database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }
}
