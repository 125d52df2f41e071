/*
 * Hides a floating action button 300 ms after the call, either directly as a suspend function or
 * wrapped as a suspend lambda that ignores its scope argument.
 */
package app.media

import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun hideFabAfterDelay(fab: FloatingActionButton) {
    delay(300)
    fab.visibility = View.INVISIBLE
}

/** hideFabAfterDelay as a coroutine block. */
class HideFabAfterDelay(private val fab: FloatingActionButton) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = hideFabAfterDelay(fab)
}
