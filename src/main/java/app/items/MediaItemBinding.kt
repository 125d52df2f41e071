package app.items

import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView

/** Order row (layout item_order). */
class MediaItemBinding(
    @JvmField val root: FrameLayout,
    @JvmField val itemsRecycler: RecyclerView,
    @JvmField val orderIdText: TextView,
    @JvmField val totalPointText: TextView,
    @JvmField val statusText: TextView,
    @JvmField val statusCard: MaterialCardView,
    @JvmField val dateText: TextView,
)
