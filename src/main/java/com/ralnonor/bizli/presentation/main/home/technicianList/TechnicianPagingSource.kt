/*
 * The paging source asks the API for one page of technicians per load. Pages are numbered from 1,
 * and an unsuccessful or failed response becomes an error result.
 */
package com.ralnonor.bizli.presentation.main.home.technicianList

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.ApiService
import app.model.TechnicianResponseModel.TechnicianPageData.TechnicianData

/** GET api/technician/list-all, one page per load; a null searchBy lists every technician. */
class TechnicianPagingSource(
    private val api: ApiService,
    private val searchBy: String?,
    private val perPage: Int,
) : PagingSource<Int, TechnicianData>() {

    override fun getRefreshKey(state: PagingState<Int, TechnicianData>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        // Refresh restarts near the anchor: if the closest page has prevKey 2, the refresh key is
        // 3; if it is the first page, it uses nextKey minus 1.
        return state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
            ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TechnicianData> {
        return try {
            // The first load has no key and starts at page 1.
            val page = params.key ?: 1
            val response = api.getAllTechnicians(page, perPage, searchBy)
            val body = response.body()
            when {
                response.isSuccessful && body?.status == "success" -> {
                    val technicians = body.data?.data.orEmpty()
                    // If the body has no lastPage, it falls back to the current page, so no
                    // further page is requested.
                    val lastPage = body.data?.lastPage ?: page
                    // For example, with page 3 and lastPage 3, nextKey is null; an empty page also
                    // ends paging even when lastPage is higher.
                    LoadResult.Page(
                        data = technicians,
                        prevKey = if (page == 1) null else page - 1,
                        nextKey = if (page < lastPage && technicians.isNotEmpty()) page + 1 else null,
                    )
                }
                // A 401 response is reported as "Unauthorized" instead of using the server's
                // message.
                response.code() == 401 -> LoadResult.Error(Throwable("Unauthorized"))
                else -> LoadResult.Error(Throwable(body?.message ?: "Server Error"))
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
