/*
 * Fetches the home item list with the token, which may be null, and on success stores its data
 * under the "homeItemList" saved-state key; a failure leaves the key unchanged.
 */
package app.main.jobs

import android.util.Log
import app.media.SuccessResult
import kotlinx.coroutines.CoroutineScope

class HomeItemLoader(private val viewModel: HomeViewModel, private val token: String?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.e("TAG", "token  1: <redacted>")
        val result = viewModel.repository.accountUseCase.repo.getHomeItemList(token)
        if (result is SuccessResult) {
            viewModel.savedStateHandle["homeItemList"] = result.data as List<*>
        }
    }
}
