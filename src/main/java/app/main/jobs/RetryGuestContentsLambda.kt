package app.main.jobs

import com.ralnonor.bizli.presentation.main.MainActivity
import app.api.calls.ContentsPayload

class RetryGuestContentsLambda(
    private val activity: MainActivity,
    private val payload: ContentsPayload
){
    suspend operator fun invoke() {

        val viewModel: MainViewModel = activity.viewModel
        // Same guest load, used when restoring the stored user fails.
        viewModel.loadContents(
            payload.contents, null,
            MainContentsCallback(activity)
        )
    }
    }
