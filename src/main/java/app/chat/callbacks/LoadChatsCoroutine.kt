package app.chat.callbacks

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.api.calls.ApiMessageRepository
import app.api.calls.ChatsPagingSource
import com.ralnonor.bizli.presentation.main.chat.ChatsFragment
import kotlinx.coroutines.flow.flow

/**
 * invoke suspends for as long as collect runs, so callers should launch it in its own coroutine.
 */
class LoadChatsCoroutine(private val f: ChatsFragment) {
    suspend operator fun invoke() {
        Logger.i("getChatList launch: hi")
        val f = f
        val viewModel = f.viewModel
        val user = viewModel.user.value
        val token = (user?.token)
        val source = viewModel.converSource.dataSource
        // paging is only started for a Bearer token
        val chats = if (token != null && token.startsWith("Bearer ")) {
            val api = source.api as ApiMessageRepository
            // Pages of 10. The lambda builds a new ChatsPagingSource on every invalidation.
            Pager(PagingConfig(pageSize = 10)) { ChatsPagingSource(api, token) }.flow
        } else {
            // Without a Bearer token the adapter gets an empty page set and the API is never
            // called.
            flow { emit(PagingData.empty()) }
        }
        // cachedIn keeps loaded pages for the ViewModel's lifetime, across fragment view
        // recreation.
        chats.cachedIn(viewModel.viewModelScope).collect {
            f.adapter.submitData(it)
        }
    }

}
