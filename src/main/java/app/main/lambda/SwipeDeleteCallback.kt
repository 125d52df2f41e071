/*
 * Handles left swipes on cart rows, while drags do nothing. A secondary constructor fixes the
 * owner, either the cart sheet or the product screen. On a swipe, the row's layout position
 * indexes the owner's current cartListData, the adapter is told the row is gone, and the view
 * model removes that item. While the row slides, onChildDraw paints a red strip with a centered
 * delete icon in the uncovered area. A cancelled swipe erases that strip.
 */
package app.main.lambda

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.model.ProductInfo
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.store.ProductFragment

/**
 * Drag directions are 0 and swipe directions are only LEFT, so right swipes are ignored.
 */
class SwipeDeleteCallback(mContext: Context) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * CLEAR mode erases pixels instead of painting, which wipes the red strip after a cancelled
     * swipe.
     */
    private val clearPaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
    private val background = ColorDrawable()
    private val backgroundColor = Color.parseColor("#B80F0A")

    /**
     * getDrawable returns null for a missing resource, and !! turns that into an immediate failure
     * here.
     */
    private val deleteIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_delete_white_24dp)!!
    private val iconWidth = deleteIcon.intrinsicWidth
    private val iconHeight = deleteIcon.intrinsicHeight
    // 0: swipes in CartFragment, 1: swipes in ProductFragment
    private var mode=0
    private lateinit var fragment: Fragment
    /**
     * Build through one of these constructors, since each sets mode and fragment. A null mContext
     * throws here. With only the primary constructor, fragment stays unset and onSwiped throws on first
     * access.
     */
    constructor(fragment: CartFragment, mContext: Context?):this(mContext!!){
        mode=0
        this.fragment=fragment
    }
    constructor(fragment: ProductFragment, mContext: Context?):this(mContext!!){
        mode=1
        this.fragment=fragment
    }

    /**
     * layoutPosition is used as an index into the current cart list. Both modes notify the removal
     * and then pass the item to removeProductFromCart.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    /**
     * Both branches do the same work; only the fragment type used for the cast differs.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        when (mode) {
            0 -> {
                val swiped = viewHolder.layoutPosition
                val fragment = this.fragment as CartFragment
                val list: List<ProductInfo>? = fragment.viewModel.cartListData.value
                // Skips the swipe when the position is past the list end, for example if the list
                // shrank before the swipe finished, so list[swiped] cannot throw.
                if (list != null && list.size > swiped) {
                    val item = list[swiped]
                    // The removal is announced before the view model changes, so the row animates
                    // out right away.
                    fragment.adapter?.notifyItemRemoved(swiped)
                    fragment.viewModel.removeProductFromCart(item)
                }

            }
            else -> {
                val swiped = viewHolder.layoutPosition
                val fragment = this.fragment as ProductFragment
                val list: List<ProductInfo>? = fragment.viewModel.cartListData.value
                if (list != null && list.size > swiped) {
                    val item = list[swiped]
                    fragment.adapter?.notifyItemRemoved(swiped)
                    fragment.viewModel.removeProductFromCart(item)
                }
            }
        }
    }

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean,
    ) {
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

        val itemView = viewHolder.itemView
        val itemHeight = itemView.height
        // dX of zero with no active gesture means the row has returned to rest.
        val isCanceled = dX == 0f && !isCurrentlyActive

        if (isCanceled) {
            // For a left swipe dX is negative, so right + dX is the strip's left edge; with right
            // 1080 and dX -200 the strip spans 880 to 1080.
            canvas.drawRect(
                (itemView.right + dX),
                itemView.top.toFloat(),
                itemView.right.toFloat(),
                itemView.bottom.toFloat(),
                clearPaint
            )
            super.onChildDraw(
                canvas,
                recyclerView,
                viewHolder,
                dX,
                dY,
                actionState,
                isCurrentlyActive
            )
            return
        }

        // Drawn from right + dX to the right edge, so the red area grows as the row moves further
        // left.
        background.color = backgroundColor
        background.setBounds(
            itemView.right + dX.toInt(),
            itemView.top,
            itemView.right,
            itemView.bottom
        )
        background.draw(canvas)

        val iconTop = itemView.top + (itemHeight - iconHeight) / 2
        // The horizontal margin equals the vertical gap, so the icon sits in a square inset; with
        // height 120 and a 48 px icon the margin is 36, giving right-84 to right-36.
        val iconMargin = (itemHeight - iconHeight) / 2
        val iconLeft = itemView.right - iconMargin - iconWidth
        val iconRight = itemView.right - iconMargin
        val iconBottom = iconTop + iconHeight

        // The icon is pinned to the row's right edge regardless of dX, so the sliding row uncovers
        // it rather than dragging it along.
        deleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom)
        deleteIcon.draw(canvas)

        super.onChildDraw(
            canvas,
            recyclerView,
            viewHolder,
            dX,
            dY,
            actionState,
            isCurrentlyActive
        )
    }
}
