/*
 * Hands the scanned contents to the view model's processScanCode with a null token, reporting back
 * through a ViewUpdateListener on the activity.
 */
package app.main.jobs

import com.ralnonor.bizli.presentation.main.MainActivity
import com.journeyapps.barcodescanner.ScanIntentResult

class LoadGuestContentsLambda(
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
