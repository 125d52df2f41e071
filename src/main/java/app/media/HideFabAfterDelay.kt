package app.media

import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.delay

/**
 * Cancelling during the delay leaves the FAB shown; INVISIBLE keeps its layout space.
 */
suspend fun hideFabAfterDelay(fab: FloatingActionButton) {
    delay(300)
    fab.visibility = View.INVISIBLE
}
