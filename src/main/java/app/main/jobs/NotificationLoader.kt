package app.main.jobs

import kotlinx.coroutines.CoroutineScope

class NotificationLoader(private val fragment: HomeViewModel, private val index: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Every emission is filtered again for the current user in mode 0.
        fragment.repository.notificationDao.getAll().collect(NotificationFilterCollector(index, 0, fragment))
    }
}
