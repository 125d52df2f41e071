/*
 * Paged adapter that shows products as cards, each bound from a ProductInfo's name, point total
 * and image. Rows are inflated from item_product and wired by id by hand in onCreateViewHolder,
 * then filled in onBindViewHolder, where a card click goes to ClickDispatcher kind 10 with the
 * adapter and the item. Items are typed Any and cast to ProductInfo only at bind time.
 */
package app.product.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import android.view.LayoutInflater
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.list.ui.ItemDiffCallback
import app.main.jobs.ShopViewModel
import app.media.loadImageWithCache
import app.media.setInvisible
import app.model.ProductInfo
import app.registration.ClickDispatcher
import com.ralnonor.bizli.R
import com.ralnonor.bizli.databinding.ProductRowBinding
import bindings.StoreFragmentBinding
import viewutil.ViewFinder

/**
 * Every row is a ProductHolder. The fragment binding is kept so that attaching rows can hide its
 * loading indicator and its empty-history text.
 */
class ProductListAdapter(var bindingProduct : StoreFragmentBinding, val navController : NavController, val viewModel : ShopViewModel, val lifecycleOwner : LifecycleOwner?) : PagingDataAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * One diff callback shared by every instance, since the superclass constructor takes it.
     */
    companion object {
        val diffCallback = ItemDiffCallback(5)
    }

    override fun onBindViewHolder(holder : RecyclerView.ViewHolder, position : Int) {
        val headerHolder = (holder as ProductHolder)
        // A null item, as PagingDataAdapter gives for a placeholder not yet loaded, leaves the row
        // showing whatever it showed before; any non-null item that is not a ProductInfo throws
        // ClassCastException.
        val item = getItem(position) as ProductInfo?
        if (item != null) {
            val binding = headerHolder.binding
            // A missing name shows "No Name". A missing point shows 0, grouped by the default
            // locale, e.g. 12345 becomes "12,345" in US English.
            val name = item.name ?: "No Name"
            binding.nameView.text = name

            val point = item.point ?: 0
            binding.pointView.text = "%,d".format(point)

            loadImageWithCache(binding.picView, item.image)

            val cardView = binding.cardView
            // A fresh listener on each bind replaces the recycled holder's old one, so a click
            // reports the item now shown.
            cardView.setOnClickListener(ClickDispatcher(10, headerHolder.model, item))
        }
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_product, parent, false)
        var missingId = 2131427503
        val cardView = ViewFinder.findChildViewById(view, 2131427503) as CardView?
        if (cardView != null) {
            missingId = 2131427918
            val nameView = ViewFinder.findChildViewById(view, 2131427918) as TextView?
            if (nameView != null) {
                missingId = 2131427985
                val picView = ViewFinder.findChildViewById(view, 2131427985) as ImageView?
                if (picView != null) {
                    missingId = 2131428035
                    val pointView = ViewFinder.findChildViewById(view, 2131428035) as TextView?
                    if (pointView != null) {
                        // The root cast needs item_product's root to be a LinearLayout.
                        val binding = ProductRowBinding((view as LinearLayout), cardView, nameView, picView, pointView)
                        return ProductHolder(this, binding, parent.context)
                    }
                }
            }
        }
        // Reached only when a lookup returns null; a child of the wrong type fails earlier on its
        // cast.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * The cast comes before the super call, so a holder of another type throws before anything is
     * hidden.
     */
    override fun onViewAttachedToWindow(holder : RecyclerView.ViewHolder) {
        val headerHolder = (holder as ProductHolder)
        super.onViewAttachedToWindow(headerHolder)
        // As soon as any row attaches while the list is non-empty, the loader and the no-history
        // text are hidden. Nothing in this adapter shows them again.
        if (itemCount > 0) {
            bindingProduct.progressBar.setInvisible()
            bindingProduct.messageText.setInvisible()
        }
    }
}
