package app.databinding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/** Cart bottom sheet (layout fragment_cart_sheet). */
class CartSheetBinding(
    @JvmField val root: CoordinatorLayout,
    @JvmField val cartContainer: MaterialCardView,
    @JvmField val deletePick: MaterialButton,
    @JvmField val cartList: RecyclerView,
    @JvmField val countText: TextView,
    @JvmField val pointsText: TextView,
    @JvmField val bottomSheet: LinearLayout,
)
