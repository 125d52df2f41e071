package app.media

import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Ref

// Starts a coroutine for every touch event without consuming the event.
internal class TouchTimerListener(
    private val coroutineScope: c7.f_2,
    private val downTime: Ref.LongRef
) :
    View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        X6.H_2.l(
            coroutineScope, null, null,
            TouchTimerTask(event, downTime, v, null), 3
        )
        // Returning false leaves the event to the view's own handling, so clicks and scrolls still
        // work.
        return false
    }
}
