package app.main.jobs

import app.model.BannerItem
import app.model.ProgramInfo
import app.util.OperationResult
import kotlinx.coroutines.CoroutineScope

class BannerListLoader(private val fragment: HomeViewModel, private val index: OperationResult) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The raw result is published first, whatever its state.
        fragment.homeLiveData.i(index)
        val result = index
        if (result is OperationResult.Success) {
            @Suppress("UNCHECKED_CAST")
            val items = (result.data as Iterable<ProgramInfo>).filter { it.bannerType == "banner" }.map { BannerItem(it.image, it.url) }
            fragment.cache.put(items, "bannerList")
        }
    }
}
