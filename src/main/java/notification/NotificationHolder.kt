package notification

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.list.ui.MultiTypeAdapter
import com.ralnonor.bizli.databinding.NotificationItemBinding

/** A row of the notification list (MultiTypeAdapter kind 2); ClickDispatcher kind 7 routes its taps. */
class NotificationHolder(val listAdapter: MultiTypeAdapter, val binding: NotificationItemBinding, val context: Context) :
    RecyclerView.ViewHolder(binding.root)
