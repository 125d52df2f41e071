/*
 * Dialog callback for declining logout: it dismisses the dialog and shows a "Logout Canceled!"
 * info toast. Both branches do the same, so action does not change the outcome.
 */
package app.main.jobs

import android.content.Context
import app.dialog.AnimatedDialog
import app.media.showInfoToast

class LogoutCancelDialogHandler(private val context: Context, private val action: Int) :
    (AnimatedDialog) -> Unit {
    override fun invoke(dialog: AnimatedDialog) {
        when (action) {
            0 -> {
                dialog.dismiss()
                context.showInfoToast("Logout Canceled!")
            }
            else -> {
                dialog.dismiss()
                context.showInfoToast("Logout Canceled!")
            }
        }
    }
}
