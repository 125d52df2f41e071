package app.auth.viewmodel

import app.api.calls.AuthRepositoryImpl
import app.api.calls.loadLoginData
import app.auth.reset.ResetEventListener
import app.media.SuccessResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the registration info on the IO dispatcher, hands the result to the
 * callback and stores the data on success.
 */
class ObserveRegistrationLambda (private val viewModel: AuthViewModel,
                                 private val callback: ResetEventListener) {
    suspend operator fun invoke() {
        val useCase = viewModel.useCases.getRegInfo
        // The cast throws if the use case holds a repository other than AuthRepositoryImpl.
        val result = withContext(Dispatchers.IO) { loadLoginData((useCase.repo as AuthRepositoryImpl).api) }
        // The callback receives every result, failures included, before regInfo is stored, so it
        // cannot read the new data from savedState yet.
        callback(result)
        when (result) {
            is SuccessResult -> {
                viewModel.savedState.put(result.data, "regInfo")
            }
            else -> {}
        }
    }
}
