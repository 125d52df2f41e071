/*
 * Drives a view's height from an integer ValueAnimator, writing the animated value into the view's
 * layout params on every frame.
 */
package app.media

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

// Applies the animator's current value as the view's height.
internal class AnimatorHeightListener(
    private val valueAnimator: ValueAnimator,
    private val view: View,
    private val flag: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animatedValue = valueAnimator.animatedValue as Int
        val layoutParams: ViewGroup.LayoutParams = view.layoutParams
        layoutParams.height = animatedValue
        // Reassigning the params, rather than only changing them, makes the view request a new
        // layout.
        view.layoutParams = layoutParams
    }
}
