/*
 * Holds the chat screen's state and starts its work. The signed-in user, the open thread and the
 * long-press menu data live in the SavedStateHandle, so they survive process death; contacts,
 * search results and errors sit in plain MutableLiveData. Each action launches a coroutine in
 * viewModelScope that passes this view model to a job object, so the job can read the token and
 * fill these fields. SendMessageJob reports through a callback on Main instead. loadContacts needs
 * LoadContactsCoroutine to fill the contact list before it reads threads.
 */
package app.main.jobs

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.callbacks.ConversationResultCallback
import app.model.Contact
import app.model.ProductInfo
import app.model.SecondaryUser
import app.model.User
import app.model.UserChatInfo
import app.payment.AppRepository
import app.repository.MessageRepository
import app.media.ApiResult
import app.media.SuccessResult
import com.ralnonor.bizli.BizliCableApplication
import model.Attachment
import com.ralnonor.bizli.presentation.main.chat.ConversationFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConversationViewModel(
    val savedStateHandle: SavedStateHandle,
    val repository: AppRepository,
    val messageRepository: MessageRepository
) : ViewModel() {
    /**
     * Every request reads the token from here when it is called, so with no saved user the token
     * is null, or an empty string once a job applies orEmpty.
     */
    val userLiveData = savedStateHandle.getLiveData<User?>("user", null)
    val _threadInfo = savedStateHandle.getLiveData<SecondaryUser?>("threadInfo", null)
    val threadInfoLiveData: LiveData<SecondaryUser?> get() = _threadInfo
    private val _messages = MutableLiveData<List<MessageItem>>()
    val messages: LiveData<List<MessageItem>> = _messages
    /** (message id, position, text) of the long-pressed message. */
    val _floatingMenuData = savedStateHandle.getLiveData<Triple<Int, Int, String>?>("floatingMenuData")
    /**
     * Returns the mutable backing field itself, so outside code can set the menu data through it.
     */
    val floatingMenuLiveData get() = _floatingMenuData
    val _selectedProduct = MutableLiveData(ProductInfo())
    private val _contacts = MutableLiveData<List<Contact>>(emptyList())
    val threads: LiveData<List<Contact>> = _contacts
    /** The phone's contacts (LoadContactsCoroutine). */
    val contactsLiveData get() = _contacts
    private val _error = MutableLiveData<String?>()
    val errorMessage: LiveData<String?> = _error
    val error get() = errorMessage
    /** The saved contact of the thread being opened. */
    val floatingMenuState = MutableLiveData<Contact?>()
    /** The user search (SearchUserCoroutine) or number lookup result. */
    val authResultLiveData = MutableLiveData<ApiResult?>()
    val attachment = MutableLiveData<Attachment?>()
    val selectedUser = MutableLiveData<Any?>()
    /** The phone's contacts who use the app, as chat rows (loadContacts). */
    val users = MutableLiveData<List<UserChatInfo>?>()
    val chatRoom = MutableLiveData<SecondaryUser?>()

    fun loadConversation(context: Context) {
        // Only reads the device contacts. Unlike loadContacts, it does not ask the server which of
        // them use the app.
        viewModelScope.launch { LoadContactsCoroutine(this@ConversationViewModel, context)() }
    }

    /** Reads the phone's contacts, then keeps those the server knows as users (api/contact-filter). */
    fun loadContacts(context: Context) {
        viewModelScope.launch {
            // Invoked directly rather than launched, so this coroutine suspends until the contacts
            // are loaded and threads.value holds them.
            LoadContactsCoroutine(this@ConversationViewModel, context)()
            val contacts = threads.value.orEmpty()
            // The network call runs on IO. The assignment to users below runs back on
            // viewModelScope's Main dispatcher, which setValue requires.
            val result = withContext(Dispatchers.IO) {
                BizliCableApplication.application.remoteRepository.getValidUserContacts(userLiveData.value?.token.orEmpty(), ArrayList<Any>(contacts.map { it.number.orEmpty() }))
            }
            // A failed call or a non-list payload becomes an empty list, so users ends up empty
            // rather than null.
            val appUsers = ((result as? SuccessResult)?.data as? List<*>).orEmpty()
            // Matching is exact string equality. With contacts A and B and a server reply of [B],
            // users gets one row, for B. The same number written in another format does not match.
            users.value = contacts.filter { it.number in appUsers }.map { UserChatInfo(null, null, it.name, it.number, null, null, null) }
        }
    }

    fun search(query: String) = startChatWithPhone(query)

    fun startChatWithPhone(phone: String, token: String? = userLiveData.value?.token) {
        // Cancels the previous search, so only the newest query's job can publish a result. The
        // default token is read when the call is made.
        sendJob?.cancel()
        sendJob = viewModelScope.launch(Dispatchers.IO) { SearchUserCoroutine(this@ConversationViewModel, token, phone)() }
    }

    /**
     * Defaults to the open thread's phone. Sends are not tracked or cancelled, so several can run
     * at once.
     */
    fun sendMessage(message: String, phone: String? = _threadInfo.value?.phone, callback: (ApiResult) -> Unit) {
        val token = userLiveData.value?.token
        viewModelScope.launch(Dispatchers.IO) { SendMessageJob(this@ConversationViewModel, token, phone, message, callback).run() }
    }

    /** Deletes the message (api/delete-message); the callback gets the result. */
    suspend fun deleteMessage(token: String?, messageId: Int?, callback: ConversationResultCallback) =
        DeleteMessageLambda(this, token, messageId, callback)()

    fun setThreadInfo(threadInfo: SecondaryUser?) {
        // Updates the fragment's active thread id before saving the thread; with no thread it
        // passes null.
        ConversationFragment.setActiveThreadId(threadInfo?.threadId)
        savedStateHandle["threadInfo"] = threadInfo
    }

    /**
     * Tracks only the search started by startChatWithPhone.
     */
    private var sendJob: Job? = null

}
