package main

import android.content.DialogInterface
import android.view.View

/** A click that dismisses [dialog]; [kind] 3 is the close button's. */
class DialogDismissAction(private val dialog: DialogInterface, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) = dialog.dismiss()
}
