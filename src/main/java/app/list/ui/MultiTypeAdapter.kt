package app.list.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import app.util.AppLogger as logger
import app.main.jobs.ConversationViewModel
import app.main.jobs.HomeViewModel
import app.media.decryptAes
import app.media.formatDateTime
import app.media.loadImageWithCache
import app.media.logJson
import app.media.logWithTag
import app.media.setClickListenerWithTouch
import app.media.setGone
import app.media.setInvisible
import app.media.showView
import app.media.spacingPx
import app.model.Contact
import app.model.Notification
import app.model.UserChatInfo
import app.store.AppPreferences
import app.registration.ClickDispatcher
import com.ralnonor.bizli.R
import com.ralnonor.bizli.databinding.HeaderItemBinding
import com.ralnonor.bizli.databinding.UserItemBinding as ItemBinding
import com.ralnonor.bizli.databinding.NotificationItemBinding
import com.ralnonor.bizli.databinding.ContactItemBinding as ProgramBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import notification.NotificationCategory
import notification.NotificationHolder
import notification.NotificationSuspendBlock
import notification.categoryTitle

/**
 * A single adapter with three modes, fixed by which constructor is used. What navigator, viewModel
 * and lifecycleOwner hold depends on kind, so readers must cast according to kind.
 */
class MultiTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
  // 0: chat threads, 1: contacts with section headers, 2: notifications
  val kind: Int
  val items: List<Any?>
  val navigator: Any?
  val viewModel: Any?
  val lifecycleOwner: LifecycleOwner?
  // The names the notification click (ClickDispatcher kind 7) reads for kind 2.
  val navController get() = navigator
  val navOrigin get() = lifecycleOwner!!
  val onItemClick get() = viewModel

  constructor(
    list: List<Any?>,
    navController: NavController,
    viewModel: ConversationViewModel,
    lifecycleOwner: LifecycleOwner?
  ) {
    this.kind = 0
    this.items = list
    this.navigator = navController
    this.viewModel = viewModel
    this.lifecycleOwner = lifecycleOwner
  }

  constructor(
    list: List<Any?>,
    viewModel: HomeViewModel,
    frameLayout: FrameLayout?,
    fragment: LifecycleOwner?
  ) {
    // In this mode navigator holds the HomeViewModel, viewModel holds the FrameLayout and
    // lifecycleOwner holds the Fragment.
    this.kind = 1
    this.items = list
    this.navigator = viewModel
    this.viewModel = frameLayout
    this.lifecycleOwner = fragment
  }

  constructor(
    list: List<Any?>,
    navController: NavController,
    lifecycleOwner: LifecycleOwner?,
    onClick: ((Any?) -> Any?)?
  ) {
    this.kind = 2
    this.items = list
    this.navigator = navController
    // In this mode viewModel holds the click callback, not a view model.
    this.viewModel = onClick
    this.lifecycleOwner = lifecycleOwner
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun getItemViewType(position: Int): Int {
    // Only kind 1 has two view types: String items are section headers (1) and everything else is
    // a contact (0). The other kinds get the default type 0.
    val n = when (kind) {
      1 -> {
        items[position].logWithTag("getItemViewType $position")
        if (items[position] is String) 1 else 0
      }
      else -> super.getItemViewType(position)
    }
    return n
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (kind) {
      0 -> {
        holder as ContactViewHolder
        val item = items[position] as UserChatInfo
        val adapter = holder.adapter
        // The contact is matched by phone number among the loaded threads. It is null when threads
        // are not loaded or nothing matches, and the item's own fields are used then.
        val contact = (adapter.viewModel as ConversationViewModel).threads.value?.find {
          it.number == item.userPhone
        }
        item.logJson()
        logger.log("bindView: $item")
        holder.binding.apply {
          textName.text = contact?.name ?: item.userName ?: "Unknown"
          textTime.text = item.timestamp
          // A matched contact shows its number, otherwise the last message.
          textPreview.text = if (contact?.number != null) contact.number else (item.lastMessage
            ?: "Unknown")
          val dr = contact?.drawable
          textAvatar.run {
            // Padding is set in both branches because holders are recycled. The default image is
            // inset by spacingPx and a real photo fills the view.
            if (dr != null) {
              setImageDrawable(dr)
              setPadding(0, 0, 0, 0)
            } else {
              setImageResource(R.drawable.default_image)
              setPadding(spacingPx, spacingPx, spacingPx, spacingPx)
            }
          }
          builder.setOnClickListener(
            ActionClickListener(
              holder,
              contact,
              item,
              adapter
            )
          )
        }
      }

      1 -> {
        val item = items[position]
        // Type checks rather than casts, so a holder and item that don't match bind nothing.
        if (holder is ProgramViewHolder && item is Contact) {
          item.logWithTag("bindView")
          logger.log("bindView: $item")
          holder.binding.apply {
            title.text = item.name ?: "Unknown"
            textPreview.text = item.number ?: "Unknown"
            val dr = item.drawable
            photo.run {
              if (dr != null) {
                setImageDrawable(dr)
                setPadding(0, 0, 0, 0)
              } else {
                setImageResource(R.drawable.default_image)
                setPadding(spacingPx, spacingPx, spacingPx, spacingPx)
              }
            }
            if (item.isUser) lastMessage.setInvisible() else lastMessage.showView()
            builder.setOnClickListener(ContactSendListener(item, holder.adapter, holder))
          }
        } else if (holder is HeaderViewHolder && item is String) {
          item.logWithTag("bindView")
          holder.binding.run {
            if (!item.isNullOrBlank()) textView7.text = item else textView7.setGone()
          }
        }
      }

      else -> {
        holder as NotificationHolder
        val notification = items[position] as Notification
        logger.log("bindView: $notification")
        val category = notification.type.run {
          // Unknown type strings fall back to Others.
          NotificationCategory.entries.find { it.key == this } ?: NotificationCategory.Others
        }
        holder.binding.apply {
          text6.text = category.categoryTitle()
          title.text = notification.title
          content.text =
            if (category == NotificationCategory.Chats) notification.body.decryptAes() else notification.body
          text5.text = notification.time.formatDateTime()
          snapshot.apply {
            // An empty image link hides the snapshot view.
            if (notification.imageLink.isNotEmpty()) {
              showView()
              loadImageWithCache(image, notification.imageLink)
            } else {
              setGone()
            }
          }
          val ctx = holder.context
          cardView.run {
            if (!notification.isSeen) {
              setCardBackgroundColor(ContextCompat.getColor(ctx, R.color.notification_unread))
            } else {
              setCardBackgroundColor(ContextCompat.getColor(ctx, R.color.notification_read))
            }
          }
          // Each branch sets one icon and clears the other with resource 0, so a recycled holder
          // keeps no stale icon. Products sets neither here and hands the binding to a block run
          // on the IO dispatcher.
          when (category) {
            NotificationCategory.Chats -> {
              icon2.setImageDrawable(ContextCompat.getDrawable(ctx, 2131231011))
              icon.setImageResource(0)
            }

            NotificationCategory.Alerts -> {
              icon.setImageDrawable(ContextCompat.getDrawable(ctx, 2131230932))
              icon2.setImageResource(0)
            }

            NotificationCategory.Announcements, NotificationCategory.Reports -> {
              icon.setImageDrawable(ContextCompat.getDrawable(ctx, 2131231009))
              icon2.setImageResource(0)
            }

            NotificationCategory.Transactions, NotificationCategory.Orders, NotificationCategory.Categories,
            NotificationCategory.Others -> {
              icon.setImageDrawable(ContextCompat.getDrawable(ctx, 2131230987))
              icon2.setImageResource(0)
            }

            NotificationCategory.Products -> {
              val dataStoreHelper = AppPreferences.store()
              MainScope().launch(Dispatchers.IO) { NotificationSuspendBlock(dataStoreHelper, this@apply)() }
            }
          }
          cardView.setOnClickListener(ClickDispatcher(7, holder, notification))
        }
      }
    }
  }

  override fun onCreateViewHolder(
    group: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    val holder = when (kind) {
      0 -> {
        val binding =
          ItemBinding.inflate(LayoutInflater.from(group.context), group, false)
        ContactViewHolder(this, binding, group.context)
      }

      1 -> {
        viewType.logWithTag("onCreateViewHolder")
        // Type 1 comes from getItemViewType and means a String header.
        if (viewType == 1) {
          val binding = HeaderItemBinding.inflate(LayoutInflater.from(group.context), group, false)
          HeaderViewHolder(binding)
        } else {
          val binding = ProgramBinding.inflate(LayoutInflater.from(group.context), group, false)
          ProgramViewHolder(this, binding, group.context)
        }
      }

      else -> {
        val binding =
          NotificationItemBinding.bind(
            LayoutInflater.from(group.context).inflate(R.layout.notification_item, group, false)
          )
        NotificationHolder(this, binding, group.context)
      }
    }
    return holder
  }
}
