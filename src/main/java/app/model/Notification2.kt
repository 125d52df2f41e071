package app.model

/** A stored notification (Notification) under the name the notification list's classes use. */
typealias Notification2 = Notification
