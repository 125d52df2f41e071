package app.paging

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.MsgInfo
import app.model.UserChatInfo
import retrofit2.Response

/** The row types and the conversation's adapter base under the names the chat classes use. */
typealias ChatThread = UserChatInfo
typealias ConversationMessage = MsgInfo
typealias ConversationSource = PagingDataAdapter<Any, RecyclerView.ViewHolder>

// The response parts the paging sources read as properties.
val <T> Response<T>.body: T? get() = body()
val <T> Response<T>.meta: Response<T> get() = this
val Response<*>.code: Int get() = code()
val Response<*>.message: String get() = message()
