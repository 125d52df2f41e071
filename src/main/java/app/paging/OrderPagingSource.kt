/*
 * Supplies the Paging library with pages of orders fetched by page number from api.getOrderList,
 * filtered by the token, status, orderId and dateRange given at construction. The pager calls load
 * with an Int key starting at 1. Each successful page gives keys for its neighbours, and
 * getRefreshKey picks the key to reload around the visible position. The companion holds state
 * that every instance shares: orderCount is set from page 1, and loadingState is posted true when
 * page 1 starts and false once it ends, whatever the outcome.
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

class OrderPagingSource(private val api: ApiService, private val token: String, private val status: String, private val orderId: String, private val dateRange: String) : PagingSource<Int, Any>() {
     companion object {
         var orderCount = 0
         // LiveData to notify when the first page is loaded
         val loadingState = MutableLiveData<Boolean>()
    }
    /**
     * Returns one past the closest page's prevKey, or one before its nextKey when prevKey is null.
     * For example, prevKey 2 gives 3, and a first page with nextKey 2 gives 1. With no anchor it
     * returns null, so load starts again at page 1.
     */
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
            if (currentPage == 1) loadingState.postValue(true) // Start loading
            val pagingResponse = api.getOrderList(token, status, orderId, dateRange, currentPage, 1, 3)
            val responseData = pagingResponse.body()
            val responseMeta = pagingResponse.raw()
            responseData.logJson()

            AppLogger.log("load OrderPagingSource: $responseData")
            if (responseMeta.isSuccessful && responseData?.status == "success") {
                if (currentPage == 1) {
                    // Counts only the items on page 1, not a total across pages.
                    orderCount = responseData.data!!.data.size
                    loadingState.postValue(false) // Stop loading
                }
                AppLogger.log("paging load isSuccessful: $responseData")
                LoadResult.Page(
                    data = responseData.data!!.data,
                    prevKey = if (currentPage == 1) null else currentPage - 1,
                    nextKey = if (responseData.data!!.data.isNotEmpty()) currentPage + 1 else null
                )
            } else if (responseMeta.code == 401) {
                if (currentPage == 1) {
                    orderCount = 0
                    loadingState.postValue(false) // Stop loading
                }
                AppLogger.log("paging load HTTP 401: ${responseMeta.message}")
                LoadResult.Error(Throwable("Unauthorized"))
            } else {
                if (currentPage == 1) {
                    orderCount = 0
                    loadingState.postValue(false) // Stop loading
                }
                AppLogger.log("paging load HTTP 500: ${responseMeta.message}")
                LoadResult.Error(Throwable("Server Error"))
            }
        } catch (exception: Exception) {
            loadingState.postValue(false) // Stop loading on error
            AppLogger.log("paging load Exception: ${exception.message}")
            LoadResult.Error(exception)
        }
    }
}
