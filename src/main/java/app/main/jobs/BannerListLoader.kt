/*
 * Publishes a program-list result to homeLiveData and, on success, stores the entries whose
 * bannerType is "banner" as image-and-url BannerItems under "bannerList".
 */
package app.main.jobs

import app.model.BannerItem
import app.model.ProgramInfo
import app.media.ApiResult
import app.media.SuccessResult
import kotlinx.coroutines.CoroutineScope

class BannerListLoader(private val viewModel: HomeViewModel, private val result: ApiResult) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This is set before the check, so observers also see error results, while bannerList
        // changes only on success.
        viewModel.homeLiveData.value = result
        if (result is SuccessResult) {
            @Suppress("UNCHECKED_CAST")
            val items = (result.data as Iterable<ProgramInfo>).filter { it.bannerType == "banner" }.map { BannerItem(it.image, it.url) }
            viewModel.savedStateHandle["bannerList"] = items
        }
    }
}
