package app.paging

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import retrofit2.Response

/** The conversation's adapter base under the name the chat classes use. */
typealias ConversationSource = PagingDataAdapter<Any, RecyclerView.ViewHolder>

// The response parts the paging sources read as properties.
val <T> Response<T>.body: T? get() = body()
val <T> Response<T>.meta: Response<T> get() = this
val Response<*>.code: Int get() = code()
val Response<*>.message: String get() = message()
