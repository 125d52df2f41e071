package app.main.lambda

import android.view.View
import app.media.setInvisible
import app.media.showView
import com.ralnonor.bizli.presentation.main.store.StoreFragment
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

object ProgressHider {
    suspend fun invoke(fragment: StoreFragment) {
        // Fixed three-second grace period. If the spinner is already hidden by then, nothing
        // changes.
        delay(3.seconds)

        // Still loading after the wait: hide the spinner and show the text instead.
        if (fragment.binding?.progressBar?.visibility == View.VISIBLE) {
            fragment.binding!!.progressBar.setInvisible()
            fragment.binding!!.messageText.showView()
        }
    }
}
