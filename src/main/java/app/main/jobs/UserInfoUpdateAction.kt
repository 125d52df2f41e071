/*
 * Publishes a user-info result to the view model. On success it also stores the user in saved
 * state and in the shared cachedUser.
 */
package app.main.jobs

import android.util.Log
import app.media.ApiResult
import app.media.SuccessResult
import app.model.User

class UserInfoUpdateAction(
    private val viewModel: HomeViewModel,
    private val result: ApiResult,
) {
    operator fun invoke() {
        // The LiveData is set for failures too, before the success check.
        viewModel.userInfoLiveData.value = result
        Log.e("TAG", "getUserInfo: " + result.message)
        if (result is SuccessResult) {
            // This cast throws if a SuccessResult carries data that is not a User.
            val user = result.data as User
            viewModel.savedStateHandle["user"] = user
            HomeViewModel.cachedUser = user
        }
    }
}
