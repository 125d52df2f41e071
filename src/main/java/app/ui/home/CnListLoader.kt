/*
 * Builds a paged stream of CnInfo items for one date range and feeds it into the fragment's
 * adapter. The current user's token decides the path: a token starting with "Bearer " gets a Pager
 * over CnPagingSource with pages of 10, and any other or missing token gets a flow that emits
 * nothing, so the adapter is left as it was.
 */
package app.ui.home

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.api.calls.RemoteRepository
import app.paging.CnPagingSource
import app.model.CnInfo
import app.util.AppLogger
import com.ralnonor.bizli.presentation.main.home.CnStatusFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow

class CnListLoader(
    private val fragment: CnStatusFragment,
    private val dateRange: String?,
) {
    suspend fun run(scope: CoroutineScope) {
        AppLogger.log("getCnList launch: hi")
        val vm = fragment.viewModel
        val token = vm.userLiveData.value?.token
        val useCase = vm.repository.phoneTransferUseCase
        val flow = if (!token.isNullOrBlank() && token.startsWith("Bearer ")) {
            // The cast throws ClassCastException if the use case's repo is not a RemoteRepository.
            val api = (useCase.repo as RemoteRepository).api
            // The range is sent empty when none is picked.
            Pager(PagingConfig(pageSize = 10)) {
                CnPagingSource(api, token, dateRange.orEmpty())
            }.flow
        } else {
            flow<PagingData<CnInfo>> { }
        }
        // collectLatest drops a pending submitData when newer paging data arrives, and cachedIn
        // keeps loaded pages in the view model scope.
        flow.cachedIn(vm.viewModelScope).collectLatest { fragment.adapter?.submitData(it as PagingData<Any>) }
    }
}
