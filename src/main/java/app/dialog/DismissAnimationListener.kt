package app.dialog

import android.view.animation.Animation

class DismissAnimationListener(val dialog: AnimatedDialog) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        // Posted rather than run directly, so it runs after this animation callback returns.
        dialog.contentView!!.post { AnimatedDialog.dismissWithoutAnimation(dialog) }
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
