/*
 * Shows CategoryInfo entries as RecyclerView rows, either top-level category chips or sub-category
 * cards, as chosen once by categoryLevel. onCreateViewHolder inflates the matching layout and
 * looks up each required child by id, building a row binding only when every one is found.
 * onBindViewHolder casts the holder to the same type, colours the row from item.isSelected, gives
 * position 0 its own look, and attaches a CategoryClickListener carrying the holder, position,
 * item and a level flag of 0 or 1. The viewModel, productAdapter and bindingProduct fields are
 * kept public for other code, such as loadCategoryProducts, which reads adapter.viewModel.
 */
package app.product.ui

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralnonor.bizli.R
import app.main.jobs.ShopViewModel
import app.model.CategoryInfo
import app.media.loadImageWithCache
import app.media.setGone
import app.media.setInvisible
import app.media.showView
import app.media.logJson
import com.ralnonor.bizli.databinding.CategoryRowBinding
import bindings.StoreFragmentBinding
import com.ralnonor.bizli.databinding.SubCategoryRowBinding
import logging.AppLogger
import com.google.android.material.card.MaterialCardView
import viewutil.ViewFinder

/**
 * categoryLevel picks the layout and holder type for the whole adapter: 0 gives CategoryHolder rows,
 * any other value gives SubCategoryHolder rows. getItemViewType is not overridden, so every position
 * gets the same type.
 */
class CategoryListAdapter(val items : List<CategoryInfo>, val viewModel : ShopViewModel, val productAdapter : ProductListAdapter?, val bindingProduct : StoreFragmentBinding, val categoryLevel : Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() : Int {
        return items.size
    }

    override fun onBindViewHolder(holder : RecyclerView.ViewHolder, position : Int) {
        // The holder cast must match the type created in onCreateViewHolder; both methods branch
        // on the same categoryLevel, so they stay in step.
        when (this.categoryLevel) {
            0 -> {
                val editorHolder = (holder as CategoryHolder)
                val item = items[position]
                // Each bind logs the item twice: once through logJson and once as a debug string.
                logJson(item)
                AppLogger.debug("bindView: $item")
                // Selected rows get light text on a brand-coloured card; unselected rows invert
                // this with dark text on a light card, so a recycled holder always has both
                // colours reset.
                if (item.isSelected) {
                    (editorHolder.binding.titleView as TextView).setTextColor(editorHolder.chipLightColor)
                    (editorHolder.binding.cardView as MaterialCardView).setCardBackgroundColor(editorHolder.brandColor)
                } else {
                    (editorHolder.binding.titleView as TextView).setTextColor(editorHolder.darkTextColor)
                    (editorHolder.binding.cardView as MaterialCardView).setCardBackgroundColor(editorHolder.chipLightColor)
                }

                // Only position 0 hides its placeholder card and reads "All", as the layout does;
                // a recycled holder shows the card again for the other positions' name and image.
                if (position == 0) {
                    setGone((editorHolder.binding.placeholderCard as MaterialCardView))
                    (editorHolder.binding.titleView as TextView).setText(R.string.store_all)
                } else {
                    showView((editorHolder.binding.placeholderCard as MaterialCardView))
                    (editorHolder.binding.titleView as TextView).text = item.name
                    loadImageWithCache((editorHolder.binding.imageView as ImageView), item.image)
                }


            (editorHolder.binding.cardView as MaterialCardView).setOnClickListener(CategoryClickListener(editorHolder.holder, position, item, 0))
            }
            else -> {
                val containerHolder = (holder as SubCategoryHolder)
                val item = items[position]
                logJson(item)
                AppLogger.debug("bindView: $item")
                // Same colour rule as the categoryLevel == 0 branch, with the subtitle coloured
                // alongside the title.
                if (item.isSelected) {
                    (containerHolder.binding.titleView as TextView).setTextColor(containerHolder.chipLightColor)
                    (containerHolder.binding.subtitleView as TextView).setTextColor(containerHolder.chipLightColor)
                    (containerHolder.binding.cardView as MaterialCardView).setCardBackgroundColor(containerHolder.brandColor)
                } else {
                    (containerHolder.binding.titleView as TextView).setTextColor(containerHolder.darkTextColor)
                    (containerHolder.binding.subtitleView as TextView).setTextColor(containerHolder.darkTextColor)
                    (containerHolder.binding.cardView as MaterialCardView).setCardBackgroundColor(containerHolder.chipLightColor)
                }

                // At position 0 the title text and image are not set here, so they keep what the
                // layout or an earlier bind of this holder left in them.
                if (position == 0) {
                    setInvisible((containerHolder.binding.detailsLayout as LinearLayout))
                    showView((containerHolder.binding.subtitleView as TextView))
                } else {
                    // A recycled holder of position 0 gets its details back and its subtitle hidden.
                    showView((containerHolder.binding.detailsLayout as LinearLayout))
                    setGone((containerHolder.binding.subtitleView as TextView))
                    (containerHolder.binding.titleView as TextView).text = item.name
                    loadImageWithCache((containerHolder.binding.imageView as ImageView), item.image)
                }

            (containerHolder.binding.cardView as MaterialCardView).setOnClickListener(CategoryClickListener(containerHolder.holder, position, item, 1))
            }
        }
    }

    /**
     * viewType is ignored; the layout depends only on categoryLevel, which is fixed for the
     * adapter's lifetime.
     */
    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : RecyclerView.ViewHolder {
        when (this.categoryLevel) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false)
                // missingId is updated just before each lookup, so when the chain stops the thrown
                // message names the first child not found; for example, if the card is found but
                // the placeholder card is not, missingId still holds the placeholder's id at the
                // throw.
                var missingId = 2131427507
                val cardView = ViewFinder.findChildViewById(view, 2131427507) as MaterialCardView?
                if (cardView != null) {
                    missingId = 2131427744
                    val placeholderCard = ViewFinder.findChildViewById(view, 2131427744) as MaterialCardView?
                    if (placeholderCard != null) {
                        missingId = 2131427918
                        val titleView = ViewFinder.findChildViewById(view, 2131427918) as TextView?
                        if (titleView != null) {
                            missingId = 2131427985
                            val imageView = ViewFinder.findChildViewById(view, 2131427985) as ImageView?
                            if (imageView != null) {
                                // The inflated root is cast to LinearLayout, so a layout with
                                // another root type fails here with a ClassCastException.
                                return CategoryHolder(this, CategoryRowBinding((view as LinearLayout), cardView, placeholderCard, titleView, imageView), parent.context)
                            }
                        }
                    }
                }
                // Reached only when one of the four lookups returned null; getResourceName turns
                // that numeric id into its resource name for the message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sub_category, parent, false)
                // Same lookup chain as above, now over five children of the sub-category layout.
                var missingId = 2131427507
                val cardView1 = ViewFinder.findChildViewById(view, 2131427507) as MaterialCardView?
                if (cardView1 != null) {
                    missingId = 2131427706
                    val detailsLayout = ViewFinder.findChildViewById(view, 2131427706) as LinearLayout?
                    if (detailsLayout != null) {
                        // The subtitle is looked up with the same id that the categoryLevel == 0
                        // branch uses for its title view.
                        missingId = 2131427918
                        val subtitleView = ViewFinder.findChildViewById(view, 2131427918) as TextView?
                        if (subtitleView != null) {
                            missingId = 2131427920
                            val titleView1 = ViewFinder.findChildViewById(view, 2131427920) as TextView?
                            if (titleView1 != null) {
                                missingId = 2131427985
                                val imageView1 = ViewFinder.findChildViewById(view, 2131427985) as ImageView?
                                if (imageView1 != null) {
                                    // This layout's root must be a FrameLayout, unlike the
                                    // LinearLayout root of the categoryLevel == 0 layout.
                                    return SubCategoryHolder(this, SubCategoryRowBinding((view as FrameLayout), cardView1, detailsLayout, subtitleView, titleView1, imageView1), parent.context)
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the five lookups returned null, naming the id held in
                // missingId.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }
}
