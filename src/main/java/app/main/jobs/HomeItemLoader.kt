package app.main.jobs

import android.util.Log
import app.media.SuccessResult
import kotlinx.coroutines.CoroutineScope

class HomeItemLoader(private val fragment: HomeViewModel, private val query: String?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.e("TAG", "token  1: <redacted>")
        val result = fragment.repository.accountUseCase.repo.getHomeItemList(query)
        // Only success updates the cache. Other results keep the previous list, and non-list data
        // throws.
        if (result is SuccessResult) {
            fragment.savedStateHandle["homeItemList"] = result.data as List<*>
        }
    }
}
