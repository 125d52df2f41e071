package app.logging

import app.util.AppLogger

/** Logs JSON text through the app's logger. */
object JsonLogger {
    fun json(json: String?) = AppLogger.log(json)
}
