/*
 * Supplies the Paging library with pages of point history. It picks one of three api calls by
 * which filter was given and converts each returned item with toTransaction before passing it to
 * the pager. Keys start at 1, page 1 has no previous key, and an empty page ends forward loading.
 * Shared companion state tracks page 1: transactionCount holds its item count, or 0 when it gets a
 * non-success response. loadingState is posted true when page 1 starts and false when it finishes
 * or when any load throws. postValue delivers these values to LiveData observers asynchronously,
 * on the main thread.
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

class TransactionPagingSource(private val api: ApiService, private val token: String, private val dateRange: String?, private val transactionId: String?) : PagingSource<Int, Any>() {
             companion object {
                 var transactionCount = 0
                 // LiveData to notify when the first page is loaded
                 val loadingState = MutableLiveData<Boolean>()
            }
            /**
             * Picks the reload key from the page closest to the anchor: prevKey 4 gives 5, and
             * with no prevKey, nextKey 2 gives 1. Without an anchor it returns null, and load
             * falls back to page 1.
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
                    // Only page 1 sets the loading flag, so appending later pages does not bring
                    // back the first-load indicator.
                    if (currentPage == 1) loadingState.postValue(true) // Start loading
                    // dateRange wins over transactionId. When both are set the search text is ignored,
                    // and with neither the unfiltered history is loaded.
                    val pagingResponse = if (dateRange != null) {
                        api.getPointHistoryByDateRange(token, currentPage, dateRange, 1, 3)
                    } else if(transactionId != null) {
                        api.getPointHistoryByTransaction(token, transactionId, currentPage, 1, 3)
                    } else {
                        api.getPointHistory(token, currentPage, 1, 3)
                    }
                    val responseData = pagingResponse.body()
                    val responseMeta = pagingResponse.raw()
                    responseData.logJson()

                    AppLogger.log("load TransactionPagingSource: $responseData")
                    if (responseMeta.isSuccessful && responseData?.status == "success") {
                        if (currentPage == 1) {
                            // The mapped list has one entry per returned item, so this is the item
                            // count of page 1, not a total across pages.
                            transactionCount = responseData.data!!.map { it.toTransaction() }.size
                            loadingState.postValue(false) // Stop loading
                        }
                        AppLogger.log("paging load isSuccessful: ${responseData.data}")

                        // An empty converted page gives a null nextKey, which tells the pager that
                        // nothing follows this page.
                        LoadResult.Page(
                            data = responseData.data!!.map { it.toTransaction() },
                            prevKey = if (currentPage == 1) null else currentPage - 1,
                            nextKey = if (responseData.data!!.map { it.toTransaction() }.isNotEmpty()) currentPage + 1 else null
                        )
                    } else if (responseMeta.code == 401) {
                        if (currentPage == 1) {
                            transactionCount = 0
                            loadingState.postValue(false) // Stop loading
                        }
                        AppLogger.log("paging load HTTP 401: ${responseMeta.message}")
                        LoadResult.Error(Throwable("Unauthorized"))
                    } else {
                        if (currentPage == 1) {
                            transactionCount = 0
                            loadingState.postValue(false) // Stop loading
                        }
                        AppLogger.log("paging load HTTP 500: ${responseMeta.message}")
                        LoadResult.Error(Throwable("Server Error"))
                    }
                } catch (exception: Exception) {
                    AppLogger.log("paging load Exception: ${exception.message}")
                    loadingState.postValue(false) // Stop loading on error
                    LoadResult.Error(exception)
                }
            }
        }
