/*
 * Processes the scanned contents through the view model with the parsed user's token, reporting
 * back through a ViewUpdateListener on the activity.
 */
package app.main.jobs

import com.ralnonor.bizli.presentation.main.MainActivity
import app.model.User
import com.journeyapps.barcodescanner.ScanIntentResult
import kotlinx.coroutines.CoroutineScope

class LoadUserContentsLambda(
    private val parsedUser: Any?,
    private val activity: MainActivity,
    private val payload: ScanIntentResult
){
    suspend operator fun invoke(scope: CoroutineScope) {

        // A null parsed user sends a null token; a value that is not a User throws here.
        val user = parsedUser as User?
        val viewModel: MainViewModel = activity.viewModel
        viewModel.processScanCode(
            payload.contents, user?.token,
            ViewUpdateListener(activity, 0)
        )
    }
}
