package app.auth.viewmodel

import app.media.ApiResult
import app.media.SuccessResult
import app.model.User

// Publishes the result and stores the loaded user as the current user on success.
class PublishUserLambda(private val viewModel: AuthViewModel,
                        private val result: ApiResult) {

    operator fun invoke(){
        // Every result is published, failures included, before the user is stored.
        viewModel.mutableErrors.value = result
        when (result) {
            is SuccessResult -> {
                // The cast throws if the success data is not a User.
                val mUser = result.data as User
                viewModel.savedState.put(mUser, "currentUser")
            }
            else -> {}
        }
    }

}
