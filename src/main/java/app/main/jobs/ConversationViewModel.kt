package app.main.jobs

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.ProductInfo
import app.model.SecondaryUser
import app.model.User
import app.payment.AppRepository
import app.repository.MessageRepository
import app.media.ApiResult
import com.ralnonor.bizli.presentation.main.chat.ConversationFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Chat state. The thread and user are kept in savedStateHandle; the message and thread lists are
 * not.
 */
class ConversationViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val repository: AppRepository,
    val messageRepository: MessageRepository
) : ViewModel() {
    val userLiveData = savedStateHandle.getLiveData<User?>("user", null)
    val _threadInfo = savedStateHandle.getLiveData<SecondaryUser?>("threadInfo", null)
    private val _messages = MutableLiveData<List<MessageItem>>()
    val messages: LiveData<List<MessageItem>> = _messages
    val _currentImage = savedStateHandle.getLiveData<Any?>("floatingMenuData")
    val _floatingMenuData = MutableLiveData(ProductInfo())
    private val _floatingMenuData1 = MutableLiveData<List<SecondaryUser>>(emptyList())
    val threads: LiveData<List<SecondaryUser>> = _floatingMenuData1
    private val _error = MutableLiveData<String?>()
    val threadsWithNoMessageProject: LiveData<String?> = _error

    fun loadConversation(context: Context) {
        // Runs on the Main dispatcher, not IO.
        viewModelScope.launch { repository.startChat(context) }
    }

    fun startChatWithPhone(phone: String, token: String? = userLiveData.value?.token) {
        // Cancels the previous request so only the latest phone's chat start runs. Messages sent
        // through sendMessage are never cancelled here.
        sendJob?.cancel()
        sendJob = viewModelScope.launch(Dispatchers.IO) { repository.startChatWithPhone(token, phone) }
    }

    /**
     * phone defaults to the active thread's phone and may be null. The token is taken before
     * launching, so a later user change does not affect this send.
     */
    fun sendMessage(message: String, phone: String? = _threadInfo.value?.phone, callback: (ApiResult) -> Unit) {
        val token = userLiveData.value?.token
        viewModelScope.launch(Dispatchers.IO) { SendMessageJob(this@ConversationViewModel, token, phone, message, callback).run() }
    }

    fun setThreadInfo(threadInfo: SecondaryUser?) {
        // Updates the fragment-wide active thread id as well as the saved state; null clears both.
        ConversationFragment.setActiveThreadId(threadInfo?.threadId)
        savedStateHandle["threadInfo"] = threadInfo
    }

    private var sendJob: Job? = null

}
