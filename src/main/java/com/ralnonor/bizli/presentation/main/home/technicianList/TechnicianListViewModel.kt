/*
 * The view model turns a search text into a paged stream of technicians.
 */
package com.ralnonor.bizli.presentation.main.home.technicianList

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.api.ApiService
import app.model.TechnicianResponseModel.TechnicianPageData.TechnicianData
import kotlinx.coroutines.flow.Flow

/** TechnicianFragment's view model: the technicians matching a search, page by page. */
class TechnicianListViewModel(private val api: ApiService) : ViewModel() {

    /**
     * Each call builds a new Pager, and cachedIn keeps the pages already loaded for as long as the
     * view model lives.
     */
    fun getTechnicians(query: String): Flow<PagingData<TechnicianData>> =
        Pager(PagingConfig(pageSize = PAGE_SIZE, initialLoadSize = PAGE_SIZE)) {
            // A blank or whitespace-only query becomes null, so the paging source lists every
            // technician.
            TechnicianPagingSource(api, query.ifBlank { null }, PAGE_SIZE)
        }.flow.cachedIn(viewModelScope)

    companion object {
        const val PAGE_SIZE = 10
    }
}
