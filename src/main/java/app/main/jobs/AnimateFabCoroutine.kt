/*
 * Toggles the floating menu after a 150 ms pause. If menuHolder is not visible, it fades the menu
 * in and slides fabGroup up from 90 px below. Otherwise it slides the group down and fades the
 * menu out. In both cases the fab icon swaps 70 ms after the animations start, so it changes
 * mid-slide. It touches views, so it has to run on the main thread, where the delays suspend
 * instead of blocking.
 */
package app.main.jobs

import android.animation.ObjectAnimator
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.ralnonor.bizli.databinding.MainContentBinding
import app.media.setGone
import app.media.showView
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class AnimateFabCoroutine(
    private val binding: MainContentBinding,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(150)
        val animDuration: Long = 150
        val menuHolder = binding.menuHolder
        val fabGroup = binding.fabGroup
        // An INVISIBLE holder counts as collapsed too, so only the VISIBLE state takes the
        // collapse path.
        if (menuHolder.visibility != View.VISIBLE) {
            // Expand the menu
            TransitionManager.beginDelayedTransition(
                activity.binding.coordinator,
                Fade().apply {
                    duration = 150L
                })
            menuHolder.showView()
            ObjectAnimator.ofFloat(fabGroup, "translationY", 90f, 0f)
                .setDuration(animDuration)
                .start()
            delay(70)
            binding.fab.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_close))
        } else {
            // Collapse the menu
            ObjectAnimator.ofFloat(fabGroup, "translationY", 0f, 90f)
                .setDuration(animDuration)
                .start()

            // The transition is begun before setGone so it captures the visible state to fade
            // from; at 30 ms the fade-out is far shorter than the 150 ms fade-in.
            TransitionManager.beginDelayedTransition(
                activity.binding.coordinator,
                Fade().apply {
                    duration = 30L
                })
            menuHolder.setGone()
            delay(70)
            binding.fab.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_fab_menu))
        }
    }
}
