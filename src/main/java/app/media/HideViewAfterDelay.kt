/*
 * Suspends for the given milliseconds, then makes the view invisible while keeping its layout
 * space.
 */
package app.media

import android.view.View
import kotlinx.coroutines.delay

suspend fun hideViewAfterDelay(time: Long, view: View) {
    delay(time)
    view.visibility = View.INVISIBLE
}
