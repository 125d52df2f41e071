/*
 * Click handler whose kind picks the action on the dialog: kinds 0 through 5 dismiss it, and any
 * other kind shows it if it is not already showing.
 */
package app.main.jobs

import android.app.Dialog
import android.view.View

internal class DialogDismissClickListener(private val dialog: Dialog, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                dialog.dismiss()
            }
            1, 2, 3, 4, 5 -> dialog.dismiss()
            else -> {
                if (!dialog.isShowing()) {
                    // A NullPointerException from show is printed and swallowed.
                    try {
                        dialog.show()
                    } catch(e: NullPointerException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
