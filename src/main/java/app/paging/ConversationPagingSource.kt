/*
 * Supplies the messages of one thread to the paging library, requesting 1-based page numbers for
 * threadId with a token. Each item is converted to a model and kept in server order. Keys step by
 * one. prevKey is null on page 1, and an empty page stops further loads. The first page's size is
 * posted to a companion LiveData shared by all instances, and every failure is returned as
 * LoadResult.Error.
 */
package app.paging

import app.api.*
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.api.ApiService
import app.util.AppLogger
import app.media.logJson
import app.model.MsgInfo

class ConversationPagingSource(
    private val api: ApiService,
    private val token: String,
    private val threadId: Int
) : PagingSource<Int, MsgInfo>() {

    /**
     * Derives the key from the closest page: prevKey plus one, or nextKey minus one when prevKey
     * is null. It returns null without an anchor.
     */
    override fun getRefreshKey(state: PagingState<Int, MsgInfo>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        return state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
            ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MsgInfo> {
        AppLogger.logger.log("load: hi")
        return try {
            // A missing key means the initial request for page 1.
            val nextPageNumber = params.key ?: 1
            val apiResponse = api.getMessages(token, threadId, nextPageNumber, 1, 3)
            val body = apiResponse.body
            body.logJson()

            val responseCode = apiResponse.meta
            AppLogger.logger.log("load ConversationPagingSource: $body")

            // Both the HTTP result and the body's status field must indicate success before the
            // list is read.
            if (responseCode.isSuccessful && body?.status == "success") {
                // A null at any level makes the !! throw, which the catch returns as
                // LoadResult.Error.
                val msgList = body?.data?.data?.map { dto ->
                    dto.toModel()
                }!!

                // Only page 1 posts its size, using postValue because loading runs in a coroutine.
                if (nextPageNumber == 1) {
                    pageCountLiveData.postValue(msgList.size)
                }
                AppLogger.logger.log("paging load isSuccessful: $body")

                // Page 4 with items gives prevKey 3 and nextKey 5; an empty page 4 gives nextKey
                // null.
                LoadResult.Page(
                    data = msgList,
                    prevKey = if (nextPageNumber == 1) null else nextPageNumber - 1,
                    nextKey = if (msgList.isNotEmpty()) nextPageNumber + 1 else null,
                    itemsBefore = LoadResult.Page.COUNT_UNDEFINED,
                    itemsAfter = LoadResult.Page.COUNT_UNDEFINED
                )
            } else if (responseCode.code == 401) {
                val errorMessage = responseCode.message
                AppLogger.logger.log("paging load HTTP 401: $errorMessage")
                LoadResult.Error(Throwable("Unauthorized"))
            } else {
                // This branch also covers a successful HTTP response whose body status is not
                // success.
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
         * It is shared across instances and threads, so it holds whichever source last loaded page
         * 1.
         */
        val pageCountLiveData: MutableLiveData<Int> = MutableLiveData()
    }
}
