package ui

import app.media.showInfoToast
import com.ralnonor.bizli.BizliCableApplication

/** An info toast shown from the application's context. */
object Toasts {
    fun show(message: String?) = BizliCableApplication.application.showInfoToast(message)
}
