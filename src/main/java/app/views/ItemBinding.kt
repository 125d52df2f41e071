package app.views

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.divider.MaterialDivider

/** The cart row's views (layout cart_item), found by ItemListAdapter and held by ItemHolder. */
class ItemBinding(
    @JvmField val root: LinearLayout,
    @JvmField val card: MaterialCardView,
    @JvmField val divider: MaterialDivider,
    @JvmField val productName: TextView,
    @JvmField val productImage: ImageView,
    @JvmField val totalPrice: TextView,
    @JvmField val quantity: TextView,
)
