/*
 * Handles touches for three press-and-hold controls and one vertical swipe, chosen by kind. For
 * kinds 0 to 2, ACTION_DOWN cancels the job held in the shared Job reference and launches a new
 * progress job that is given the callback. ACTION_UP cancels that job and launches a second job on
 * the same indicator without the callback. Each job runs in the fragment's lifecycleScope, so it
 * stops with that lifecycle. The last kind stores the y of ACTION_DOWN and compares it with the y
 * of ACTION_UP to pick one of two view callbacks.
 */
package app.ui.home

import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.api.calls.ActionThunk
import app.api.calls.CnSendThunk
import app.api.calls.TransferCashThunk
import app.media.logDebugMessage
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.ralnonor.bizli.presentation.main.home.CnSendFragment
import com.ralnonor.bizli.presentation.main.home.TransferCashConfirmFragment
import com.ralnonor.bizli.presentation.main.home.TransferPointFragment
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The parameters are loosely typed because their meaning depends on kind. For kinds 0 to 2, jobRef
 * is a Ref.ObjectRef<Job?>, indicator is a CircularProgressIndicator and fragment is the matching
 * fragment. For the swipe kind, jobRef and fragment are Ref.FloatRef, and indicator and callback
 * are (View) -> Unit.
 */
class TouchActionListener(
    private val jobRef: Serializable,
    private val fragment: Any,
    private val indicator: Any,
    private val callback: Function<*>?,
    private val kind: Int
) : View.OnTouchListener {
    // action 0 is ACTION_DOWN, action 1 is ACTION_UP
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Each branch casts its arguments on every event, so a kind paired with the wrong objects
        // throws ClassCastException at the first touch.
        when (kind) {
            0 -> {
                val jobHolder = jobRef as Ref.ObjectRef<Job?>
                val progressIndicator = indicator as CircularProgressIndicator
                val cnSendFragment = fragment as CnSendFragment
                if (event.action != MotionEvent.ACTION_DOWN) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        // Cancelling the held job before storing a new one means at most one job
                        // started here drives the indicator at a time, even after a quick release
                        // and re-press.
                        jobHolder.element?.cancel(null)
                        jobHolder.element = cnSendFragment.lifecycleScope.launch { ProgressDrainLoop(progressIndicator).run(this) }
                    }
                } else {
                    // A new press restarts from whatever state the release job left on the
                    // indicator, because that job is cancelled rather than waited on.
                    jobHolder.element?.cancel(null)
                    jobHolder.element = cnSendFragment.lifecycleScope.launch {
                        ProgressFillLoop(progressIndicator) { (callback as CnSendThunk)() }.run(this)
                    }
                }
                // Returning true consumes every event, including ACTION_MOVE, so the view keeps
                // receiving the gesture through to ACTION_UP.
                return true
            }

            1 -> {
                val jobHolder = jobRef as Ref.ObjectRef<Job?>
                val progressIndicator = indicator as CircularProgressIndicator
                val confirmFragment= fragment as TransferCashConfirmFragment
                if (event.action != MotionEvent.ACTION_DOWN) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        jobHolder.element?.cancel(null)
                        // This kind uses the same cancel-then-launch order as kind 0, but passes
                        // prebuilt lambda objects as the launch block.
                        jobHolder.element = confirmFragment.lifecycleScope.launch(
                            block = ProgressDecrementLambda(progressIndicator)
                        )
                    }
                } else {
                    jobHolder.element?.cancel(null)
                    // The TransferCashThunk cast happens here, at press time, rather than inside
                    // the job.
                    jobHolder.element = confirmFragment.lifecycleScope.launch(
                        block = ProgressIncrementLambda(progressIndicator, callback as TransferCashThunk)
                    )
                }
                return true
            }

            2 -> {
                val jobHolder = jobRef as Ref.ObjectRef<Job?>
                val progressIndicator = indicator as CircularProgressIndicator
                val transferPointFragment= fragment as TransferPointFragment
                if (event.action != MotionEvent.ACTION_DOWN) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        jobHolder.element?.cancel(null)
                        // Kind 2 uses TransferPointFragment's scope and passes the launched
                        // coroutine's own scope into the decrement loop.
                        jobHolder.element = transferPointFragment.lifecycleScope.launch { ProgressDecrementLoop(progressIndicator, this) }
                    }
                } else {
                    jobHolder.element?.cancel(null)
                    jobHolder.element = transferPointFragment.lifecycleScope.launch {
                        // Here the callback must be an ActionThunk, which ProgressAnimator
                        // receives together with the coroutine scope.
                        ProgressAnimator(progressIndicator, callback as ActionThunk).animate(this)
                    }
                }
                return true
            }

            else -> {
                // jobRef holds the y stored on ACTION_DOWN, and fragment receives the y of the
                // ACTION_UP that ends the swipe.
                val startY = jobRef as Ref.FloatRef
                // Only ACTION_DOWN and ACTION_UP matter here. ACTION_MOVE and ACTION_CANCEL are
                // consumed without changing the stored y, and the next ACTION_DOWN overwrites it.
                if (event.action != MotionEvent.ACTION_UP) {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        startY.element = event.y
                    }
                } else {
                    // The bare cast smart-casts fragment to Ref.FloatRef for the following lines
                    // and throws if the arguments don't match.
                    fragment as Ref.FloatRef
                    fragment.element = event.y
                    // deltaY is the current y minus the stored y. For example, 300 then 450 gives
                    // 150, which calls callback, while 500 then 350 gives -150, which calls
                    // indicator. A difference of exactly 100 calls neither.
                    val deltaY = fragment.element - startY.element
                    if (Math.abs(deltaY) > 100.0f) {
                        // View y grows downward, so a negative delta means the finger ended higher
                        // and counts as a bottom-to-top swipe.
                        if (deltaY < 0.0f) {
                            logDebugMessage("setSwipeUpDownListener : Bottom To Top Swipe")
                            (indicator as (View) -> Unit).invoke(view)
                        } else if (deltaY > 0.0f) {
                            logDebugMessage("setSwipeUpDownListener : Top To Bottom Swipe")
                            (callback as (View) -> Unit).invoke(view)
                        }
                    }
                }
                return true
            }
        }
    }
}
