/*
 * Shows a paged conversation with two row kinds. Messages whose senderName is anything other than
 * "You" use the received layout (view type 1), and the rest use the own layout (view type 0).
 * onCreateViewHolder picks the holder class from that number, and onBindViewHolder casts it back,
 * so both methods must agree on the numbering. Each bind writes the time and either the decrypted
 * text or a deleted notice, then installs a fresh press listener. Attaching rows to a non-empty
 * list hides the parent screen's loading and empty-history views.
 */
package app.list.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.main.jobs.ConversationViewModel
import app.media.decryptAes
import app.media.formatDateTime
import app.media.parseDateToMillis
import app.media.setInvisible
import app.model.MsgInfo
import androidx.paging.PagingDataAdapter
import com.ralnonor.bizli.R
import com.ralnonor.bizli.databinding.ConversationViewBinding
import com.ralnonor.bizli.databinding.MessageItemBinding
import com.ralnonor.bizli.databinding.OwnMessageItemBinding
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

class ChatMessageAdapter(
  val bindingParent: ConversationViewBinding,
  val viewModel: ConversationViewModel
) :
  PagingDataAdapter<Any, RecyclerView.ViewHolder>(
    diffCallback
  ) {
  /**
   * The callback sits in the companion so it can be passed to the superclass constructor, where
   * instance members are not yet available.
   */
  companion object {
    val diffCallback = ItemDiffCallback(1)
  }

  override fun getItemViewType(position: Int): Int {
    // A null item, such as a paging placeholder, has a null senderName, which is not equal to
    // "You", so it gets type 1.
    val item = getItem(position) as MsgInfo?
    return if (item?.senderName != "You") 1 else 0
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = getItem(position) as MsgInfo?
    if (item != null) {
      val isReceived = holder.itemViewType == 1
      val content = item.message
      val date = item.createdAt
      val deleteInfo = item.deletedAt
      if (isReceived) {
        (holder as OtherMessageHolder).binding.run {
          // A deleted message shows its deletion time instead of its creation time; with neither
          // present, the string "0" is parsed.
          messageTime.text =
            (deleteInfo ?: date ?: "0").parseDateToMillis().formatDateTime()
          // A deleted message copies nothing: the row drops the listener of the message it showed before.
          messageCard.setOnLongClickListener(null)
          messageText.text =
            if (deleteInfo != null) holder.context.getString(R.string.message_deleted) else content?.decryptAes()
              .also {
                // The listener is built on every bind, so it always refers to the item now in this
                // row.
                val listener = MessageLongClickListener(0, holder, item)
                messageCard.setOnLongClickListener(listener)
              }
        }
      } else {
        (holder as OwnMessageHolder).binding.run {
          messageTime.text =
            (deleteInfo ?: date ?: "0").parseDateToMillis().formatDateTime()
          // A deleted message opens no menu: the row drops the listener of the message it showed before.
          messageCard.setOnTouchListener(null)
          messageText.text =
            if (deleteInfo != null) holder.context.getString(R.string.message_deleted) else content?.decryptAes()
              .also {
                // Each bind gets a new empty job reference, and the position is the one at bind
                // time; it is not updated if rows later shift.
                val listener = LongPressTouchListener(Ref.ObjectRef<Job?>(), holder.adapter, item, position)
                messageCard.setOnTouchListener(listener)
              }
        }
      }
    }

  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return if (viewType == 1) {
      val binding =
        MessageItemBinding.bind(
          LayoutInflater.from(parent.context).inflate(
            R.layout.message_item, parent, false
          )
        )
      OtherMessageHolder(binding, parent.context)
    } else {
      val binding =
        OwnMessageItemBinding.bind(
          LayoutInflater.from(parent.context).inflate(
            R.layout.own_message_item, parent, false
          )
        )
      OwnMessageHolder(this, binding, parent.context)
    }

  }

  override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
    super.onViewAttachedToWindow(holder)
    // This runs for each attached row, and nothing here shows the two views again.
    if (itemCount > 0) {
      bindingParent.loadingWavy.setInvisible()
      bindingParent.noHistory.setInvisible()
    }
  }
}
