package app.local

/** The notification table's row: the Notification model is also the Room entity. */
typealias NotificationEntity = app.model.Notification
