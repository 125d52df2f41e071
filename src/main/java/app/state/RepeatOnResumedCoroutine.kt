/*
 * Runs collectResults while the fragment is resumed, cancelling it on pause and restarting it on
 * resume.
 */
package app.state

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.ralnonor.bizli.presentation.main.home.mapview.MapFragment

suspend fun MapFragment.repeatOnResumedCollectResults() = repeatOnLifecycle(Lifecycle.State.RESUMED) {
    collectResults()
}
