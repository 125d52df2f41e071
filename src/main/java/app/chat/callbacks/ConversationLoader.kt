package app.chat.callbacks

import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.z_2
import app.api.calls.ApiMessageRepository
import app.api.calls.ChatFetchCallable
import app.util.AppLogger
import com.ralnonor.bizli.presentation.main.chat.ConversationFragment
import kotlinx.coroutines.flow.flow
import z0.H_2
import z0.O0_2
import z0.m0_2

class ConversationLoader(private val fragment: ConversationFragment) {
    /**
     * Token and thread id are read once, so a later login or thread change needs another load
     * call.
     */
    suspend fun load() {
        AppLogger.log("getConversation launch: hi")
        val vm = fragment.viewModel
        val threadId = vm.threadInfoLiveData.value?.threadId
        val token = vm.userLiveData.value?.token
        val components = vm.messageRepository.components
        // Without a valid session and thread the list gets an empty flow
        val pagingFlow = if (token != null && token.startsWith("Bearer ") && threadId != null) {
            // Throws if the repository's api is another type.
            val api = components.api as ApiMessageRepository
            val config = z_2(10, 0, 62)
            val fetchCallable = ChatFetchCallable(api, token, threadId)
            m0_2(O0_2(fetchCallable, null), null, config).f
        } else {
            // This flow emits nothing, so the adapter gets no pages.
            flow<Nothing> { }
        }
        H_2.c(pagingFlow, vm.viewModelScope).collect(ConversationEmitter(fragment, 0))
    }
}
