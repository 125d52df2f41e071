package app.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings as ViewLookup
import com.google.android.material.card.MaterialCardView
import com.google.android.material.divider.MaterialDivider
import app.main.jobs.ShopViewModel
import app.media.loadImageWithCache
import app.media.logJson
import app.media.setClickListenerWithTouch
import app.media.setInvisible
import app.model.ProductInfo
import app.product.ui.ItemHolder
import app.product.ui.RemoveItemClickListener
import app.views.ItemBinding
import app.util.AppLogger as Logger

/**
 * One row per product of the cart. The paging footer that shared this class is
 * LoadStateFooterAdapter, a LoadStateAdapter.
 */
class ItemListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private var data: Any
    /** The ShopViewModel that RemoveItemClickListener removes items through. */
    val callback: Any

    constructor(list: List<ProductInfo>, viewModel: ShopViewModel) {
        this.data = list
        this.callback = viewModel
    }

    override fun getItemCount(): Int {
        return (data as List<*>).size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ItemHolder
        val item = (data as List<*>)[position] as ProductInfo
        val binding = itemHolder.binding
        // Hides the divider above the first row only.
        if (position == 0) {
            binding.divider.setInvisible()
        }
        item.logJson()
        Logger.debug("bindView: $item")
        binding.productName.text = item.name
        val quantity = item.quantity
        val price = item.point
        // A null price shows 0; otherwise price times quantity, formatted with grouping
        // separators. For example, 1500 × 3 becomes "4,500" in locales that group with
        // commas.
        binding.totalPrice.text = String.format("%,d", if (price != null) price * quantity else 0)
        binding.quantity.text = quantity.toString()
        binding.productImage.loadImageWithCache(item.image)
        // The listener captures the position at bind time, not at click time.
        binding.card.setClickListenerWithTouch(RemoveItemClickListener(itemHolder.category, item, position))
    }

    /**
     * Inflates the row and checks every required child in a fixed order. id always holds the view
     * being looked up, so the exception names the first one missing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131624034, parent, false)
        var id = 2131427516
        val card = ViewLookup.findChildViewById<MaterialCardView>(view, 2131427516)
        if (card != null) {
            id = 2131427556
            // Checked for presence only; it is not kept in the binding.
            if (ViewLookup.findChildViewById<MaterialCardView>(view, 2131427556) != null) {
                id = 2131427643
                val divider = ViewLookup.findChildViewById<MaterialDivider>(view, 2131427643)
                if (divider != null) {
                    id = 2131427918
                    val productName = ViewLookup.findChildViewById<TextView>(view, 2131427918)
                    if (productName != null) {
                        id = 2131427985
                        val productImage = ViewLookup.findChildViewById<ImageView>(view, 2131427985)
                        if (productImage != null) {
                            id = 2131428022
                            val totalPrice = ViewLookup.findChildViewById<TextView>(view, 2131428022)
                            if (totalPrice != null) {
                                id = 2131428047
                                val quantity = ViewLookup.findChildViewById<TextView>(view, 2131428047)
                                if (quantity != null) {
                                    id = 2131428154
                                    if (ViewLookup.findChildViewById<LinearLayout>(view, 2131428154) != null) {
                                        // The root must be a LinearLayout, or the cast
                                        // throws ClassCastException.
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
