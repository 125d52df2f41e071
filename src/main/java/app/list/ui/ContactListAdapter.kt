/*
 * Paged RecyclerView adapter for the chat list, in which each item is a UserChatInfo bound into a
 * ChatRowHolder. Each bind looks up a contact in the view model's threads by phone number to
 * supply the name and avatar. The timestamp then decides whether the row shows a formatted time
 * with a decrypted or deleted-message preview, or the raw values. Taps on a row's click area go to
 * ActionClickListener, which reads the navController, viewModel and lifecycleOwner exposed here.
 * Whenever a row attaches while the list has items, the empty and network placeholders in rootView
 * are hidden.
 */
package app.list.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralnonor.bizli.R
import app.main.jobs.ConversationViewModel
import app.media.decryptAes
import app.media.formatDateTime
import app.media.getSpacingPx
import app.media.parseDateToMillis
import app.media.setClickListenerWithTouch
import app.media.setInvisible
import app.model.UserChatInfo
import com.ralnonor.bizli.databinding.ChatItemBinding
import app.util.AppLogger

class ContactListAdapter(
    private val rootView: FrameLayout,
    internal val navController: NavController,
    internal val viewModel: ConversationViewModel,
    internal val lifecycleOwner: LifecycleOwner
) : PagingDataAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as ChatRowHolder

        // Paging can return null for a placeholder; such a position is skipped, so a recycled
        // holder keeps its previous content.
        val message = getItem(position) as UserChatInfo?
        if (null != message) {
            AppLogger.log("bindView: $message")

            val adapter = holder.adapter

            val list = adapter.viewModel.threads.value
            // Contacts match only on an exact phone string. If threads is null or nothing matches,
            // contact is null and the name and default avatar come from the message.
            val contact = list?.find { it.number == message.userPhone }

            val lastMessage = message.lastMessage
            val timestamp = message.timestamp

            val binding = holder.binding

            if (timestamp != null && timestamp.contains(":")) {
                // A deletion time, when present, is shown in place of the message time.
                val time = message.deletedAt ?: timestamp
                binding.titleText.text = parseDateToMillis(time).formatDateTime()

                if (message.deletedAt != null) {
                    binding.subtitleText.text = holder.context.getString(R.string.message_deleted)
                } else {
                    // Only colon-timestamp rows decrypt the preview; other rows show lastMessage
                    // as stored.
                    val content =  if (lastMessage != null) decryptAes(lastMessage) else null
                    binding.subtitleText.text = content
                }
            } else {
                binding.titleText.text = timestamp
                binding.subtitleText.text = lastMessage
            }

            val name = contact?.name ?: message.userName
            binding.nameText.text = name

            val drawable = contact?.drawable
            if (null != drawable) {
                binding.avatar.setImageDrawable(drawable)
                binding.avatar.setPadding(0, 0, 0, 0)
            } else {
                binding.avatar.setImageResource(R.drawable.account_circle_24px)
                val padding = getSpacingPx()
                binding.avatar.setPadding(padding, padding, padding, padding)
            }

            // The card itself does nothing on a tap; the click area below opens the chat.
            binding.card.setClickListenerWithTouch { }

            // A new listener is created on every bind, so it always holds the current message and
            // contact for this position.
            binding.clickArea.setOnClickListener(
                ActionClickListener(message, adapter, contact, holder)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ChatItemBinding.inflate(inflater, parent, false)
        val context = parent.context
        return ChatRowHolder(this, binding, context)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val holder = holder as ChatRowHolder
        super.onViewAttachedToWindow(holder)

        // The check runs on each attach and only ever hides the placeholders; nothing here shows
        // them again.
        if (itemCount > 0) {
            val empty = rootView.findViewById<View>(R.id.emptyContainer)
            setInvisible(empty)

            val network = rootView.findViewById<View>(R.id.networkContainer)
            setInvisible(network)
        }
    }

    companion object {
        /**
         * Type 0 makes the callback compare items as UserChatInfo.
         */
        val diffCallback = ItemDiffCallback(0)
    }
}
