/*
 * Supplies the Paging library with pages of products. It fetches from
 * api.getCategoryProductsByCategory when a categoryId is given and from api.getCategoryProducts
 * otherwise. Keys start at 1: page 1 has no previous key, and a page that comes back empty has no
 * next key, which ends forward loading. The companion's productCountState is shared across
 * instances and receives the item count of page 1 on success; failures post nothing to it.
 */
package app.paging

import app.api.*
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import app.api.ApiService
import app.media.logJson
import app.util.AppLogger

class ProductPagingSource(private val api: ApiService, private val token: String, private val categoryId: Int?) : PagingSource<Int, Any>() {
    companion object {
        // LiveData to notify the product count
        val productCountState = MutableLiveData<Int>()
    }
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        AppLogger.log("load: hi")
        return try {
            val currentPage = params.key ?: 1
            val pagingResponse = if (categoryId != null) {
                api.getCategoryProductsByCategory(token, categoryId, currentPage, 1, 3)
            } else {
                api.getCategoryProducts(token, currentPage, 1, 3)
            }
            val responseData = pagingResponse.body()
            val responseMeta = pagingResponse.raw()
            responseData.logJson()
            AppLogger.log("load ProductPagingSource: $responseData")
            // A null body or a status other than "success" falls through to the 401 check or the
            // generic error. A null data field throws at !! and is caught below as an Error
            // result.
            if (responseMeta.isSuccessful && responseData?.status == "success") {
                if (currentPage == 1) {
                        productCountState.postValue(responseData.data!!.data.size)
                }
                AppLogger.log("paging load isSuccessful: $responseData")
                LoadResult.Page(
                    data = responseData.data!!.data,
                    prevKey = if (currentPage == 1) null else currentPage - 1,
                    nextKey = if (responseData.data!!.data.isNotEmpty()) currentPage + 1 else null
                )
            } else if (responseMeta.code == 401) {
                AppLogger.log("paging load HTTP 401: ${responseMeta.message}")
                LoadResult.Error(Throwable("Unauthorized"))
            } else {
                AppLogger.log("paging load HTTP 500: ${responseMeta.message}")
                LoadResult.Error(Throwable("Server Error"))
            }
        } catch (exception: Exception) {
            // Exceptions from the request or from !! become an Error result that the pager
            // reports, so none of them escapes load.
            AppLogger.log("paging load Exception: ${exception.message}")
            LoadResult.Error(exception)
        }

    }
}
