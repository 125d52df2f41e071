package dialogs

import androidx.appcompat.app.AlertDialog

typealias AppAlertDialog = AlertDialog

/** A builder's settings; each one set is handed to the builder. */
class DialogParams(private val builder: AlertDialog.Builder) {
    var cancelable: Boolean = true
        set(value) {
            field = value
            builder.setCancelable(value)
        }
}
