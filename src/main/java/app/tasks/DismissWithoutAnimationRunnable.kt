package app.tasks

import app.dialog.AnimatedDialog

/** Posted after the dismiss animation: [kind] 23 closes [dialog] without animating again. */
class DismissWithoutAnimationRunnable(private val dialog: AnimatedDialog, private val kind: Int) : Runnable {
    override fun run() = AnimatedDialog.dismissWithoutAnimation(dialog)
}
