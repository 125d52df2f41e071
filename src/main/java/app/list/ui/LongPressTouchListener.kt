package app.list.ui

import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.media.decryptAes
import app.media.showView
import app.model.MsgInfo
import app.util.AppLogger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * job is shared by reference, so the pending press survives between touch events and ACTION_UP can
 * cancel it.
 */
class LongPressTouchListener(private val job: Ref.ObjectRef<Job?>, private val owner: ChatMessageAdapter, private val item: MsgInfo, private val position: Int) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Holding for 500 ms opens the floating menu next to the touch point.
                if (job.element == null) {
                    // Read now: the system reuses the event once this callback returns.
                    val rawY = event.rawY
                    job.element = MainScope().launch {
                        delay(500)

                        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)

                        val viewModel = owner.viewModel

                        // A missing id becomes 0 and missing text becomes empty.
                        val message = item.message?.decryptAes() ?: ""
                        val id = item.id ?: 0

                        val data = Triple(id, position, message)
                        viewModel.savedStateHandle["floatingMenuData"] = data

                        val eventY = rawY.toInt()

                        val binding = owner.bindingParent
                        // Places the menu two menu heights above the touch. For example, a raw Y
                        // of 900 with a 100 px menu gives a top margin of 700.
                        val optionsY = eventY - (binding.floatingMenu.height * 2)
                        AppLogger.log("bindView: longPress y $optionsY ")
                        val params = binding.floatingMenu.layoutParams as ViewGroup.MarginLayoutParams
                        params.setMargins(0, optionsY, 0, 0)

                        binding.floatingMenu.layoutParams = params
                        showView(binding.menuContainer)
                    }
                }
            }
            // Releasing before 500 ms cancels the menu. Clearing the ref lets the next press start
            // a new timer.
            // A cancel (the list taking the touch to scroll) does the same.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                job.element?.cancel()
                job.element = null
            }
        }
        // The event is always consumed, so the view's own click and long-click handling never run.
        return true
    }
}
