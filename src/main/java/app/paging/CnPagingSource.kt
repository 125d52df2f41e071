/*
 * Supplies pages of entries for a given date range to the paging library, requesting 1-based page
 * numbers with a token. Each item is converted to a model, and page order is kept as received.
 * Integer keys step by one. prevKey is null on page 1, and an empty page ends paging. The first
 * page's size is posted to a LiveData shared through the companion object, and failures are
 * returned as LoadResult.Error.
 */
package app.paging

import app.api.*
import androidx.lifecycle.MutableLiveData
import app.model.CnInfo
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.api.ApiService
import app.util.AppLogger
import app.media.logJson

class CnPagingSource(
    private val api: ApiService,
    private val token: String,
    private val dateRange: String
) : PagingSource<Int, CnInfo>() {

    /**
     * Returns the closest page's prevKey plus one, or its nextKey minus one on page 1. It returns
     * null without an anchor, so load restarts at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, CnInfo>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        return state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
            ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CnInfo> {
        AppLogger.logger.log("load: hi")
        return try {
            // With no key, which is the initial load, the request starts at page 1.
            val nextPageNumber = params.key ?: 1
            val apiResponse = api.getUserCnList(token, nextPageNumber, dateRange, 1, 3)

            val body = apiResponse.body()
            body.logJson()

            // Status code, message and success are read from the raw HTTP response, while the
            // parsed body supplies the status field and list.
            val responseCode = apiResponse.raw()
            AppLogger.logger.log("load CnPagingSource: $body")

            if (responseCode.isSuccessful && body?.status == "success") {
                // If any level of this nested list is null, the !! below throws. The catch then
                // turns that into LoadResult.Error.
                val msgList = body?.data?.data
                val cnList = msgList?.map { dto ->
                    dto.toModel()
                }!!
                // Only the first page reports its size. postValue is used because load runs off
                // the main thread.
                if (nextPageNumber == 1) {
                    pageCountLiveData.postValue(cnList.size)
                }
                AppLogger.logger.log("paging load isSuccessful: ${body?.data}")
                // For example, page 2 with items gives prevKey 1 and nextKey 3, and an empty page
                // gives nextKey null.
                LoadResult.Page(
                    data = cnList,
                    prevKey = if (nextPageNumber == 1) null else nextPageNumber - 1,
                    nextKey = if (cnList.isNotEmpty()) nextPageNumber + 1 else null,
                    itemsBefore = LoadResult.Page.COUNT_UNDEFINED,
                    itemsAfter = LoadResult.Page.COUNT_UNDEFINED
                )
            } else if (responseCode.code == 401) {
                val errorMessage = responseCode.message
                AppLogger.logger.log("paging load HTTP 401: $errorMessage")
                LoadResult.Error(Throwable("Unauthorized"))
            } else {
                // This branch is reached for any failure other than 401, including a body status
                // other than success.
                val errorMsg = responseCode.message
                AppLogger.logger.log("paging load HTTP 500: $errorMsg")
                LoadResult.Error(Throwable("Server Error"))
            }
        } catch (e: Exception) {
            AppLogger.logger.log("paging load Exception: ${e.message}")
            LoadResult.Error(e)
        }
    }

    companion object {
        /**
         * All instances share it, so it holds the count from the source that most recently loaded
         * page 1.
         */
        val pageCountLiveData: MutableLiveData<Int> = MutableLiveData()
    }
}
