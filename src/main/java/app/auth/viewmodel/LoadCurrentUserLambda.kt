package app.auth.viewmodel

// Loads the stored session and publishes the result.
class LoadCurrentUserLambda(private val viewModel: AuthViewModel) {
    suspend operator fun invoke() {
        val result = viewModel.repository.sessionSource.load()
        // The result is published as loaded, failures included.
        viewModel.mutableLoading.value = result
    }
}
