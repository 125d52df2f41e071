/*
 * Runs the same scan handling as the guest load: the scanned contents go to processScanCode with a
 * null token and a ViewUpdateListener.
 */
package app.main.jobs

import com.ralnonor.bizli.presentation.main.MainActivity
import com.journeyapps.barcodescanner.ScanIntentResult

class RetryGuestContentsLambda(
    private val activity: MainActivity,
    private val payload: ScanIntentResult
){
    suspend operator fun invoke() {

        val viewModel: MainViewModel = activity.viewModel
        viewModel.processScanCode(
            payload.contents, null,
            ViewUpdateListener(activity, 0)
        )
    }
    }
