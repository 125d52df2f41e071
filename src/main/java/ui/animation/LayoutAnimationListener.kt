/*
 * Applies animator ticks to a layout, with kind choosing the case. Kind 0 pushes the animated
 * fraction into the payload drawable and, when it is an AnimatedDrawable, into the app bar's
 * status bar foreground; any other kind copies the animated Int into the payload layout's height.
 */
package ui.animation

import android.animation.ValueAnimator
import android.widget.LinearLayout
import com.google.android.material.appbar.AppBarLayout
import ui.shape.AnimatedDrawable
import util.ListenerErrors

class LayoutAnimationListener(
    val kind: Int,
    val target: Any,
    val payload: Any,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val appBarLayout = target as AppBarLayout
                // The animator must produce Floats here; an Int animator would fail this cast.
                val fraction = animator.animatedValue as Float
                (payload as AnimatedDrawable).setAnimatedValue(fraction)

                val backgroundDrawable = appBarLayout.statusBarForeground
                if (backgroundDrawable is AnimatedDrawable) {
                    backgroundDrawable.setAnimatedValue(fraction)
                }

                // Registered listeners are not supported here
                val iterator = appBarLayout.liftOnScrollListeners.iterator()
                if (iterator.hasNext()) {
                    throw ListenerErrors.unexpectedListener(iterator)
                }
            }
            else -> {
                // The animated height comes from the animator held in target
                val height = (target as ValueAnimator).animatedValue as Int
                val expandedLayout = payload as LinearLayout
                val layoutParams = expandedLayout.layoutParams
                layoutParams.height = height
                // Reassigning layoutParams makes the view request a new layout, which changing
                // height on the existing object alone would not do.
                expandedLayout.layoutParams = layoutParams
            }
        }
    }
}
