/*
 * Keeps an animated drawable in an ImageView running only while a lifecycle owner is started.
 * onStart and onStop set the isStarted flag and then call updateAnimationState, which starts or
 * stops the current drawable if it is Animatable. setDrawableAndStop halts the old drawable before
 * swapping in the new one, then applies the flag to it. Equality follows the ImageView, so two
 * observers on one view count as equal.
 */
package app.image.animation

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class AnimatableImageObserver(val imageView: ImageView) : DefaultLifecycleObserver {

    /**
     * True between onStart and onStop, and false before the first onStart.
     */
    private var isStarted = false

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {
        // Do nothing.
    }

    internal fun updateAnimationState() {
        // Drawables that are not Animatable, and a null drawable, are left alone.
        val animatable = imageView.drawable as? Animatable ?: return
        if (isStarted) {
            animatable.start()
        } else {
            animatable.stop()
        }
    }

    internal fun setDrawableAndStop(drawable: Drawable?) {
        (imageView.drawable as? Animatable)?.stop()
        imageView.setImageDrawable(drawable)
        updateAnimationState()
    }

    override fun onStart(owner: LifecycleOwner) {
        isStarted = true
        updateAnimationState()
    }

    override fun onStop(owner: LifecycleOwner) {
        isStarted = false
        updateAnimationState()
    }

    override fun onResume(owner: LifecycleOwner) {
        // Do nothing
    }

    override fun onPause(owner: LifecycleOwner) {
        // Do nothing
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherObserver = other as? AnimatableImageObserver ?: return false
        return imageView == otherObserver.imageView
    }

    override fun hashCode(): Int {
        return imageView.hashCode()
    }
}
