/*
 * Backs a RecyclerView in one of two modes fixed by the constructor: a single footer row that
 * reflects a paging LoadState, or rows built from a fixed list of products. The `type` field
 * picks, in every override, how `data` is cast and which layout is inflated, so `data` must always
 * hold the kind of value that mode expects. In the footer mode the `loadState` setter is the only
 * path that changes `data`, and it sends the matching insert, remove or change notice.
 * `withLoadStateFooter` feeds a PagingDataAdapter's append state into that setter. Both layouts
 * are bound by looking up each child by id and throwing if any is absent.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import com.google.android.material.divider.MaterialDivider
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.ralnonor.bizli.R
import app.main.jobs.ShopViewModel
import app.media.loadImageWithCache
import app.media.logJson
import app.media.setClickListenerWithTouch
import app.media.setInvisible
import app.media.showView
import app.model.ProductInfo
import app.product.ui.ItemHolder
import app.product.ui.RemoveItemClickListener
import app.technicianlist.ui.RetryCallback
import app.views.ItemBinding
import app.util.AppLogger
import status.LoadStateFooterBinding

class ItemListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 0: single load-state row, 1: product list
    private val type: Int
    /**
     * A List in mode 1 and a LoadState in mode 0; the unchecked casts below throw
     * ClassCastException if this ever holds the other kind.
     */
    private var data: Any
    /** In mode 0 the RetryCallback; in mode 1 the ShopViewModel that RemoveItemClickListener removes items through. */
    val callback: Any

    /**
     * The list is stored by reference, and mode 1 sends no notify calls, so later changes to it
     * reach the screen only when something else makes the RecyclerView rebind.
     */
    constructor(list: List<ProductInfo>, viewModel: ShopViewModel) {
        type = 1
        this.data = list
        this.callback = viewModel
    }
    constructor(retryCallback: RetryCallback) {
        type = 0
        // Starts in NotLoading so the count is 0 and no row shows until a Loading or Error state
        // arrives.
        data = LoadState.NotLoading(false)
        callback = retryCallback
    }

    /**
     * Mode 0: the load state the row shows; a change inserts, updates or removes the row, as a
     * LoadStateAdapter does.
     */
    var loadState: LoadState
        get() = data as LoadState
        set(value) {
            // Read before `data` is replaced, because the getter reads `data`. For example,
            // Loading to NotLoading removes row 0, NotLoading to Error inserts it, Loading to
            // Error changes it, and NotLoading to NotLoading sends nothing.
            val oldItem = displayLoadStateAsItem(loadState)
            val newItem = displayLoadStateAsItem(value)
            data = value
            if (oldItem && !newItem) notifyItemRemoved(0)
            else if (newItem && !oldItem) notifyItemInserted(0)
            else if (oldItem && newItem) notifyItemChanged(0)
        }

    /**
     * Only Loading and Error produce a row; NotLoading hides it whether or not the end was
     * reached.
     */
    private fun displayLoadStateAsItem(loadState: LoadState): Boolean {
        return if (loadState is LoadState.Loading) true
        else loadState is LoadState.Error
    }

    override fun getItemCount(): Int {
        return when (type) {
            // The count is 0 or 1 and must agree with the notify calls the setter sends.
            0 -> if (displayLoadStateAsItem(data as LoadState)) 1 else 0
            else -> (data as List<*>).size
        }
    }

    /**
     * The base method returns 0, so both modes report type 0, and onCreateViewHolder chooses its
     * layout by `type`, not by `viewType`.
     */
    override fun getItemViewType(position: Int): Int {
        return when (type) {
            0 -> 0
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (type) {
            0 -> {
                val loadState = data as LoadState
                val loadStateViewHolder = holder as LoadStateViewHolder
                AppLogger.debug("loadState_generic: $loadState")
                val binding = loadStateViewHolder.binding
                // The progress bar shows only while loading, and the error text only on an error;
                // the retry button copies the error text's visibility, so the two always match.
                binding.progressBarLayout.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
                binding.errorMsg.visibility = if (loadState !is LoadState.Error) View.GONE else View.VISIBLE
                binding.retryButton.visibility = binding.errorMsg.visibility
            }
            else -> {
                val itemHolder = holder as ItemHolder
                val item = (data as List<*>)[position] as ProductInfo
                val binding = itemHolder.binding
                // The first row hides its divider so that none sits above the list. Other rows
                // must show it again, because a recycled holder that was once at position 0 would
                // otherwise keep it hidden.
                if (position == 0) {
                    binding.divider.setInvisible()
                } else binding.divider.showView()
                item.logJson()
                AppLogger.debug("bindView: $item")
                binding.productName.text = item.name
                val quantity = item.quantity
                val price = item.point
                // The total is point times quantity, formatted with grouping in the default
                // locale. For example, point 1250 and quantity 3 give "3,750", and a null point
                // shows "0".
                binding.totalPrice.text = String.format("%,d", if (price != null) price * quantity else 0)
                binding.quantity.text = quantity.toString()
                binding.productImage.loadImageWithCache(item.image)
                // A new listener is made on each bind, so it holds the position the item had when
                // it was bound.
                binding.card.setClickListenerWithTouch(RemoveItemClickListener(itemHolder.category, item, position))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (type) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.load_state_footer, parent, false)
                // `id` is set to each view before it is looked up, so the exception below names
                // the first missing one. The progress indicator and the last TextView are only
                // checked for presence and are not passed to the binding.
                var id = 2131427675
                val errorMsg = ViewBindings.findChildViewById<TextView>(view, 2131427675)
                if (errorMsg != null) {
                    id = 2131428041
                    if (ViewBindings.findChildViewById<LinearProgressIndicator>(view, 2131428041) != null) {
                        id = 2131428042
                        val progressBarLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131428042)
                        if (progressBarLayout != null) {
                            id = 2131428055
                            val retryButton = ViewBindings.findChildViewById<Button>(view, 2131428055)
                            if (retryButton != null) {
                                id = 2131428232
                                if (ViewBindings.findChildViewById<TextView>(view, 2131428232) != null) {
                                    // The inflated root must be a ConstraintLayout, or this cast
                                    // throws.
                                    val binding = LoadStateFooterBinding(view as ConstraintLayout, errorMsg, progressBarLayout, retryButton)
                                    // The mode 0 constructor is the only one that stores a
                                    // RetryCallback, so this cast holds there.
                                    return LoadStateViewHolder(binding, callback as RetryCallback)
                                }
                            }
                        }
                    }
                }
                // Reached when any lookup above returns null.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cart_item, parent, false)
                // This uses the same pattern for the cart row: eight lookups, two of them (the
                // second card and the LinearLayout) only checked for presence.
                var id = 2131427516
                val card = ViewBindings.findChildViewById<MaterialCardView>(view, 2131427516)
                if (card != null) {
                    id = 2131427556
                    if (ViewBindings.findChildViewById<MaterialCardView>(view, 2131427556) != null) {
                        id = 2131427643
                        val divider = ViewBindings.findChildViewById<MaterialDivider>(view, 2131427643)
                        if (divider != null) {
                            id = 2131427918
                            val productName = ViewBindings.findChildViewById<TextView>(view, 2131427918)
                            if (productName != null) {
                                id = 2131427985
                                val productImage = ViewBindings.findChildViewById<ImageView>(view, 2131427985)
                                if (productImage != null) {
                                    id = 2131428022
                                    val totalPrice = ViewBindings.findChildViewById<TextView>(view, 2131428022)
                                    if (totalPrice != null) {
                                        id = 2131428047
                                        val quantity = ViewBindings.findChildViewById<TextView>(view, 2131428047)
                                        if (quantity != null) {
                                            id = 2131428154
                                            if (ViewBindings.findChildViewById<LinearLayout>(view, 2131428154) != null) {
                                                // The root must be a LinearLayout, or this cast
                                                // throws.
                                                val binding = ItemBinding(view as LinearLayout, card, divider, productName,
                                                        productImage, totalPrice, quantity)
                                                val context = parent.context
                                                return ItemHolder(this, binding, context)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
        }
    }

}

/** Shows [footer] (mode 0) below this list with the list's append state, as withLoadStateFooter does. */
fun PagingDataAdapter<*, *>.withLoadStateFooter(footer: ItemListAdapter): ConcatAdapter {
    // Each combined state update pushes only the append state to the footer. `footer` must be in
    // mode 0, since the setter reads `loadState` and would fail casting a product list.
    addLoadStateListener { footer.loadState = it.append }
    // The footer is placed after this adapter, so its row appears below the last item.
    return ConcatAdapter(this, footer)
}
