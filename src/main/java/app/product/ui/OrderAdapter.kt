/*
 * Shows paged orders, each row holding its own nested list of ordered items. OrderAdapter inflates
 * item_order, checks that its required children exist, and wraps them in an OrderBinding held by
 * an OrderHolder, which also supplies the status colours. On bind it casts the paged item to
 * Order, fills the id, date and total text, and gives the inner RecyclerView a new
 * OrderedItemsAdapter over that order's items. Items are typed Any, so the diff callback passed
 * in, such as the companion's ItemDiffCallback(4), decides how rows are matched.
 */
package app.product.ui

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.view.LayoutInflater
import android.view.View
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import viewutil.ViewFinder
import app.list.ui.ItemDiffCallback
import app.media.formatDateTime
import app.media.loadImageWithCache
import app.media.parseDateToMillis
import app.model.Order
import app.model.ProductInfo
import com.ralnonor.bizli.R
import com.google.android.material.card.MaterialCardView
import app.views.ItemBinding
import listbindings.OrderBinding

/**
 * Adapter for displaying a list of orders in the Order History screen.
 *
 * Each row shows the order id, the placed date, the ordered items, the total points
 * and a status card coloured by the order status.
 */
class OrderAdapter(callback : DiffUtil.ItemCallback<Any>) : PagingDataAdapter<Any, RecyclerView.ViewHolder>(callback) {

    /**
     * Nine children are looked up, but three of them (the outer card, a LinearLayout and an
     * ImageView) are only checked for presence and are not passed to OrderBinding.
     */
    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_order, parent, false)
        // missingId always holds the id of the lookup in progress, so the exception at the end
        // names the first child that was not found.
        var missingId = 2131427560
        if ((ViewFinder.findChildViewById(view, 2131427560) as MaterialCardView?) != null) {
            missingId = 2131427773
            if ((ViewFinder.findChildViewById(view, 2131427773) as LinearLayout?) != null) {
                missingId = 2131427782
                val itemsRecycler = ViewFinder.findChildViewById(view, 2131427782) as RecyclerView?
                if (itemsRecycler != null) {
                    missingId = 2131427954
                    val orderIdText = ViewFinder.findChildViewById(view, 2131427954) as TextView?
                    if (orderIdText != null) {
                        missingId = 2131428022
                        val totalPointText = ViewFinder.findChildViewById(view, 2131428022) as TextView?
                        if (totalPointText != null) {
                            missingId = 2131428146
                            val statusText = ViewFinder.findChildViewById(view, 2131428146) as TextView?
                            if (statusText != null) {
                                missingId = 2131428147
                                val statusCard = ViewFinder.findChildViewById(view, 2131428147) as MaterialCardView?
                                if (statusCard != null) {
                                    missingId = 2131428194
                                    val dateText = ViewFinder.findChildViewById(view, 2131428194) as TextView?
                                    if (dateText != null) {
                                        missingId = 2131428242
                                        if ((ViewFinder.findChildViewById(view, 2131428242) as ImageView?) != null) {
                                            // The root must be a FrameLayout or this cast throws a
                                            // ClassCastException.
                                            val binding = OrderBinding((view as FrameLayout), itemsRecycler, orderIdText, totalPointText, statusText, statusCard, dateText)
                                            return OrderHolder(binding, parent.context)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nine lookups returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder : RecyclerView.ViewHolder, position : Int) {
        val orderHolder = (holder as OrderHolder)
        // PagingDataAdapter.getItem returns null for a placeholder not yet loaded; such a row is
        // left untouched and keeps whatever a recycled holder showed. A non-Order item makes this
        // cast throw.
        val item = getItem(position) as Order?
        if (item != null) {
            (orderHolder.binding.orderIdText as TextView).text = (item.orderId ?: "N/A").toString()
            (orderHolder.binding.dateText as TextView).text = item.orderPlacedDate?.let { formatDateTime(parseDateToMillis(it)) } ?: ""
            (orderHolder.binding.itemsRecycler as RecyclerView).adapter = OrderedItemsAdapter(item.orderedItems ?: emptyList())
            (orderHolder.binding.totalPointText as TextView).text = "%,d".format(item.totalPoint ?: 0)

            val statusText = orderHolder.binding.statusText as TextView
            // The text falls back to "Pending" when the status is null. The colour switch below
            // reads the same status, so a null status also gets the Pending colour.
            val status = item.orderStatus ?: "Pending"
            statusText.text = status

            val statusCard = orderHolder.binding.statusCard as MaterialCardView
            // Only these three exact strings change the colour; any other status keeps the card
            // colour from the layout or from an earlier bind of this holder.
            when (status) {
                "Canceled" -> {
                    statusCard.setCardBackgroundColor(orderHolder.canceledColor)
                }

                "Delivered" -> {
                    statusCard.setCardBackgroundColor(orderHolder.deliveredColor)
                }

                "Pending" -> {
                    statusCard.setCardBackgroundColor(orderHolder.pendingColor)
                }
            }
        }
    }

    companion object {
        val diffCallback = ItemDiffCallback(4)
    }
}

/** The items of one order: read-only rows in the cart row layout. */
class OrderedItemsAdapter(private val items: List<ProductInfo>) : RecyclerView.Adapter<OrderedItemHolder>() {
    override fun getItemCount() = items.size

    /**
     * Unlike OrderAdapter's lookup chain, a missing child here fails through !! with a
     * NullPointerException that carries no view name.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderedItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cart_item, parent, false)
        fun <T : View> find(id: Int): T = ViewFinder.findChildViewById<T>(view, id)!!
        // The root must be a LinearLayout; card and divider are bound too, though onBindViewHolder
        // never uses them.
        val binding = ItemBinding(view as LinearLayout, find(R.id.card), find(R.id.divider), find(R.id.productName),
            find(R.id.productImage), find(R.id.totalPrice), find(R.id.quantity))
        return OrderedItemHolder(binding, parent.context)
    }

    override fun onBindViewHolder(holder: OrderedItemHolder, position: Int) {
        val item = items[position]
        holder.binding.productName.text = item.name
        holder.binding.quantity.text = item.quantity.toString()
        // The row total is unit points times quantity, with null points counted as 0: for example
        // 1200 points times 2 shows "2,400".
        holder.binding.totalPrice.text = "%,d".format((item.point ?: 0) * item.quantity)
        holder.binding.productImage.loadImageWithCache(item.image)
    }
}
