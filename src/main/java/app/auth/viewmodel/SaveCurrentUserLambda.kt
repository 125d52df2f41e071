package app.auth.viewmodel

import app.media.ApiResult
import app.media.SuccessResult
import app.model.User

// Stores a user holding the phone as the current user after a successful login.
class SaveCurrentUserLambda(    private val result: ApiResult,
                                private val viewModel: AuthViewModel,
                                private val phone: String?) {
    operator fun invoke() {
        // Failures leave the stored current user unchanged.
        when (result) {
            is SuccessResult -> {
                // Only the phone is kept; the OTP steps read it. The other fields take User's
                // defaults.
                val user = User(phone = phone)
                viewModel.savedState.put(user, "currentUser")
            }

            else -> {}
        }
    }
}
