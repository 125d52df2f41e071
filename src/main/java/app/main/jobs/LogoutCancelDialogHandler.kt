package app.main.jobs

import android.content.Context
import app.dialog.AnimatedDialog
import app.media.showInfoToast

class LogoutCancelDialogHandler(private val context: Context, private val action: Int) :
    (AnimatedDialog) -> Unit {
    override fun invoke(dialog: AnimatedDialog) {
        val it = dialog
        // Both action values behave the same: dismiss the dialog, then show the cancel toast.
        when (action) {
            0 -> {
                it.dismiss()
                context.showInfoToast("Logout Canceled!")
            }
            else -> {
                it.dismiss()
                context.showInfoToast("Logout Canceled!")
            }
        }
    }
}
