/*
 * Waits 200 ms, then applies the passed function to the view on the caller's dispatcher.
 */
package app.media

import android.view.View
import kotlinx.coroutines.delay

suspend fun invokeWithView(function: (view: View) -> Unit, view: View) {
    delay(200)
    function(view)
}
