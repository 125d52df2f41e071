package app.chat.callbacks

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.paging.ChatPagingSource
import app.util.AppLogger
import com.ralnonor.bizli.BizliCableApplication
import com.ralnonor.bizli.presentation.main.chat.ChatsFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow

/**
 * invoke suspends for as long as collect runs, so callers should launch it in its own coroutine.
 */
class LoadChatsCoroutine(private val fragment: ChatsFragment) {
    suspend operator fun invoke() {
        AppLogger.i("getChatList launch: hi")
        val viewModel = fragment.viewModel
        val user = viewModel.userLiveData.value
        val token = (user?.token)
        // paging is only started for a Bearer token
        val chats = if (token != null && token.startsWith("Bearer ")) {
            val api = BizliCableApplication.application.api
            // Pages of 10. The lambda builds a new ChatPagingSource on every invalidation.
            Pager(PagingConfig(pageSize = 10)) { ChatPagingSource(api, token) }.flow
        } else {
            // Without a Bearer token the adapter gets an empty page set and the API is never
            // called.
            flow { emit(PagingData.empty()) }
        }
        // cachedIn keeps loaded pages for the ViewModel's lifetime, across fragment view
        // recreation.
        // submitData suspends until the next PagingData arrives, hence collectLatest.
        chats.cachedIn(viewModel.viewModelScope).collectLatest {
            @Suppress("UNCHECKED_CAST")
            fragment.chatAdapter!!.submitData(it as PagingData<Any>)
        }
    }

}
