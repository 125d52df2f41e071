package app.auth.viewmodel

import app.media.ApiResult
import app.media.SuccessResult
import app.model.User

// Publishes the result and stores the loaded user as the current user on success.
class PublishUserLambda(private val viewModel: AuthViewModel,
                        private val user: ApiResult) {

    operator fun invoke(){
        // Every result is published, failures included, before the user is stored.
        viewModel.mutableErrors.value = user
        when (user) {
            is SuccessResult -> {
                // The cast throws if the success data is not a User.
                val mUser = user.data as User
                viewModel.savedState.put(mUser, "currentUser")
            }
            else -> {}
        }
    }

}
