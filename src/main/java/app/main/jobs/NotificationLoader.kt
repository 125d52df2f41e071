/*
 * Feeds each list that notificationDao.getAll() emits to a mode 0 NotificationFilterCollector;
 * collect suspends until that flow ends or the job is cancelled.
 */
package app.main.jobs

import kotlinx.coroutines.CoroutineScope

class NotificationLoader(private val viewModel: HomeViewModel, private val filterMode: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.repository.notificationDao.getAll().collect(NotificationFilterCollector(filterMode, 0, viewModel))
    }
}
