package app.auth.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Fetches the user for the phone and publishes it on the main thread.
class FetchUserByPhoneLambda(  private val viewModel: AuthViewModel,
                        private val phone: String) {
    suspend operator fun invoke() {
        val user = viewModel.prefs.accountUseCase.fetchOverview(phone)
        // The fetch runs on the caller's dispatcher, and only the publishing moves to the main
        // thread.
        withContext(Dispatchers.Main) {
            PublishUserLambda(viewModel,user).invoke()
        }
    }
}

/** The function form of FetchUserByPhoneLambda. */
suspend fun fetchUserByPhone(viewModel: AuthViewModel, phone: String) = FetchUserByPhoneLambda(viewModel, phone)()
