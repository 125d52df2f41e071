/*
 * Builds a paged message list for the view model's current thread and hands each PagingData to the
 * fragment's adapter through ConversationEmitter in mode 0. The thread id and token are read once,
 * when load is called, and load keeps suspending for as long as the flow is being collected.
 */
package app.chat.callbacks

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.paging.ConversationPagingSource
import app.model.MsgInfo
import app.util.AppLogger
import com.ralnonor.bizli.BizliCableApplication
import com.ralnonor.bizli.presentation.main.chat.ConversationFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow

class ConversationLoader(private val fragment: ConversationFragment) {
    suspend fun load() {
        AppLogger.log("getConversation launch: hi")
        val vm = fragment.viewModel
        val threadId = vm.threadInfoLiveData.value?.threadId
        val token = vm.userLiveData.value?.token
        // Without a valid session and thread the list gets an empty flow
        val pagingFlow = if (token != null && token.startsWith("Bearer ") && threadId != null) {
            val api = BizliCableApplication.application.api
            // Pages hold 10 items. The pager builds each new ConversationPagingSource with the
            // same token and thread id.
            Pager(PagingConfig(pageSize = 10)) { ConversationPagingSource(api, token, threadId) }.flow
        } else {
            flow<PagingData<MsgInfo>> { }
        }
        // submitData suspends until the next PagingData arrives, hence collectLatest.
        pagingFlow.cachedIn(vm.viewModelScope).collectLatest { ConversationEmitter(fragment, 0).emit(it) }
    }
}
