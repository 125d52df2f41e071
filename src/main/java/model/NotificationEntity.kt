package model

/** A stored notification, as the push service names it. */
typealias NotificationEntity = app.model.Notification
