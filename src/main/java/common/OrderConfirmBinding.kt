package common

import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Order confirmation (layout fragment_order_confirm). */
class OrderConfirmBinding(
    @JvmField val root: FrameLayout,
    @JvmField val closeButton: ImageButton,
    @JvmField val cancelButton: TextView,
    @JvmField val itemList: RecyclerView,
    @JvmField val userEmail: TextView,
    @JvmField val userName: TextView,
    @JvmField val userImage: ImageView,
    @JvmField val totalCoins: TextView,
)
