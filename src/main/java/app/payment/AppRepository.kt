package app.payment

import app.showroom.domain.ShowroomLocationsUseCase
import dao.NotificationDao
import kotlinx.coroutines.flow.Flow

/** The use cases the view models reach the data layer through. */
class AppRepository(
    val accountUseCase: AccountUseCase,
    val showroomsSource: ShowroomLocationsUseCase,
    val locationsUseCase: ShowroomLocationsUseCase,
    val technicianSource: ShowroomLocationsUseCase,
    val transferUseCase: TransferUseCase,
    val phoneTransferUseCase: PhoneTransferUseCase,
    val notificationDao: NotificationDao,
) {
    /** Number of notifications not yet seen, from the local database. */
    fun unseenNotificationCount(): Flow<Int> = notificationDao.unseenCount()
}
