package extensions

import notification.NotificationCategory
import notification.categoryTitle

/** A notification channel's display name: its category's title. */
fun NotificationCategory.channelName(): String = categoryTitle()
