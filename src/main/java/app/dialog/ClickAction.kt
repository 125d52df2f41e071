/*
 * A click handler that runs the dialog's primaryAction for kind 0 and its secondaryAction for any
 * other kind.
 */
package app.dialog

import android.view.View

class ClickAction(val dialog: AnimatedDialog, val kind: Int) : (View) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(view: View) {
        when (kind) {
            0 -> dialog.primaryAction?.invoke(dialog)
            else -> dialog.secondaryAction?.invoke(dialog)
        }
    }
}
