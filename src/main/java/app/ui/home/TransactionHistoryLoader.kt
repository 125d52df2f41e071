/*
 * Builds a paged stream of transactions for the fragment's adapter, filtered by a date range and a
 * transaction id that may each be null and are passed on as given. A "Bearer " token selects a
 * Pager over TransactionPagingSource with pages of 10, and any other or missing token gives an
 * empty flow.
 */
package app.ui.home

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.api.calls.RemoteRepository
import app.paging.TransactionPagingSource
import app.util.AppLogger
import com.ralnonor.bizli.presentation.main.home.TransactionFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow

class TransactionHistoryLoader(
    private val fragment: TransactionFragment,
    private val dateRange: String?,
    private val transactionId: String?,
) {
    suspend fun run(scope: CoroutineScope) {
        AppLogger.log("getTransactionHistory launch: hi")
        val vm = fragment.viewModel
        val token = vm.userLiveData.value?.token
        // Flags whether a date range or a transaction id was given.
        vm.savedStateHandle["isClearNeeded"] = (dateRange != null || transactionId != null)
        val useCase = vm.repository.transferUseCase
        val flow = if (!token.isNullOrBlank() && token.startsWith("Bearer ")) {
            val api = (useCase.repo as RemoteRepository).api
            Pager(PagingConfig(pageSize = 10)) {
                TransactionPagingSource(api, token, dateRange, transactionId)
            }.flow
        } else {
            flow<PagingData<Any>> { }
        }
        // Suspends for as long as the pager emits. A newer PagingData cancels a pending
        // submitData, and cachedIn ties the cached pages to viewModelScope.
        flow.cachedIn(vm.viewModelScope).collectLatest { fragment.adapter?.submitData(it) }
    }
}
