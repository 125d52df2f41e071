/*
 * Fetches the account overview for the token and saves a successful result to preferences. It
 * then, on the main dispatcher, applies the result to the view model and calls the callback only
 * for a loading state.
 */
package app.main.jobs

import app.media.LoadingState
import app.media.SuccessResult
import app.store.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserInfoFetcher(
    private val viewModel: HomeViewModel,
    private val token: String,
    private val callback: (Any?) -> Unit = {},
) {
    suspend fun fetch() {
        val result = viewModel.repository.accountUseCase.fetchOverview(token)
        // The fresh user is kept as the session's "userData" too.
        if (result is SuccessResult) AppPreferences.store().saveObject(result.data, "userData")
        withContext(Dispatchers.Main) {
            UserInfoUpdateAction(viewModel, result)()
            // Success and error results skip the callback. By default the callback does nothing.
            if (result is LoadingState) callback(result)
        }
    }
}
