/*
 * An exit-animation listener that, when the animation ends, posts a
 * DismissWithoutAnimationRunnable for the dialog onto its content view's queue.
 */
package app.dialog

import app.tasks.DismissWithoutAnimationRunnable

import android.view.animation.Animation

class DismissAnimationListener(val dialog: AnimatedDialog) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        dialog.contentView!!.post(DismissWithoutAnimationRunnable(dialog, 23))
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
