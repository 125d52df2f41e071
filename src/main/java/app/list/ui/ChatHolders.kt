package app.list.ui

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.media.copyToClipboard
import app.media.decryptAes
import app.model.MsgInfo
import com.ralnonor.bizli.databinding.ChatItemBinding
import com.ralnonor.bizli.databinding.ContactItemBinding
import com.ralnonor.bizli.databinding.HeaderItemBinding
import com.ralnonor.bizli.databinding.MessageItemBinding
import com.ralnonor.bizli.databinding.OwnMessageItemBinding
import com.ralnonor.bizli.databinding.UserItemBinding

/** A chat-list row (ContactListAdapter). */
class ChatRowHolder(val adapter: ContactListAdapter, val binding: ChatItemBinding, val context: Context) :
    RecyclerView.ViewHolder(binding.root)

/** A user row: a search result or a contact who uses the app (MultiTypeAdapter kind 0). */
class ContactViewHolder(val adapter: MultiTypeAdapter, val binding: UserItemBinding, val context: Context) :
    RecyclerView.ViewHolder(binding.root)

/** A phone contact under a section header (MultiTypeAdapter kind 1). */
class PhoneContactHolder(val adapter: MultiTypeAdapter, val binding: ContactItemBinding, val context: Context) :
    RecyclerView.ViewHolder(binding.root)

class HeaderViewHolder(val binding: HeaderItemBinding) : RecyclerView.ViewHolder(binding.root)

/** A message from the other user (ChatMessageAdapter view type 1). */
class OtherMessageHolder(val binding: MessageItemBinding, val context: Context) : RecyclerView.ViewHolder(binding.root)

/** One of the user's own messages (ChatMessageAdapter view type 0). */
class OwnMessageHolder(val adapter: ChatMessageAdapter, val binding: OwnMessageItemBinding, val context: Context) :
    RecyclerView.ViewHolder(binding.root)

/** A long press on a received message copies its text; only own messages get the delete menu. */
class MessageLongClickListener(private val mode: Int, private val holder: OtherMessageHolder, private val item: MsgInfo) :
    View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        copyToClipboard(holder.context, item.message?.decryptAes())
        return true
    }
}
