package widget

import android.content.Context
import androidx.appcompat.app.AlertDialog
import dialogs.DialogParams

/** appcompat's AlertDialog.Builder with its settings reachable as [params]. */
class DialogBuilder(context: Context) : AlertDialog.Builder(context) {
    val params = DialogParams(this)
}
