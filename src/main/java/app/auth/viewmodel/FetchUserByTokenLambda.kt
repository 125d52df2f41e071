package app.auth.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Fetches the user for the token and publishes it on the main thread.
class FetchUserByTokenLambda(  private val viewModel: AuthViewModel,
                        private val token: String) {
    suspend operator fun invoke() {
        val result = viewModel.repository.accountUseCase.fetchOverview(token)
        // The fetch runs on the caller's dispatcher, and only the publishing moves to the main
        // thread.
        withContext(Dispatchers.Main) {
            PublishUserLambda(viewModel,result).invoke()
        }
    }
}

/** The function form of FetchUserByTokenLambda. */
suspend fun fetchUserByToken(viewModel: AuthViewModel, token: String) = FetchUserByTokenLambda(viewModel, token)()
