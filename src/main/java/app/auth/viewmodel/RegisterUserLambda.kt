package app.auth.viewmodel

import app.media.ApiResult
import app.model.RegistrationBody

class RegisterUserLambda(
    private val viewModel: AuthViewModel,
    private val profile: RegistrationBody,
    private val onResult: (ApiResult) -> Unit
) {
    suspend operator fun invoke() {
        // Retrieve the current user's phone number
        val phone = viewModel.getCurrentUser()?.phone.orEmpty()

        // Update the profile with the phone number
        val updatedUser = profile.copy(phone = phone)

        // Register the updated profile
        val userUpdated = viewModel.useCases.register.register(updatedUser)

        // Pass the result back to the caller
        onResult(userUpdated)
    }
}
