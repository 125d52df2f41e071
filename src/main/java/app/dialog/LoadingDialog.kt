package app.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** A plain modal dialog showing a spinner while work runs. */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }
}
