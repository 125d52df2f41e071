package app.util

import android.util.Log

/** Debug log of the app, under one tag. */
object AppLogger {
    val logger get() = this
    val instance get() = this
    val tree get() = this

    fun log(message: Any?) {
        Log.d("Bizli", message.toString())
    }

    fun d(message: Any?) = log(message)
    fun debug(message: Any?) = log(message)
    fun info(message: Any?) = log(message)
    fun i(message: Any?) = log(message)
}
