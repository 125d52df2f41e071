package app.media

import android.view.View
import kotlinx.coroutines.delay

suspend fun showViewAfterDelay(time: Long, view: View) {
    delay(time)
    // Runs only if the coroutine is not cancelled during the delay.
    view.visibility = View.VISIBLE
}
