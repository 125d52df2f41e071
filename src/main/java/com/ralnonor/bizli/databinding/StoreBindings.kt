package com.ralnonor.bizli.databinding

import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

// Bindings of the store screens and rows that their code builds from views looked up by id.

/** Product row (layout item_product). */
class ProductRowBinding(
    @JvmField val root: LinearLayout,
    @JvmField val cardView: CardView,
    @JvmField val nameView: TextView,
    @JvmField val picView: ImageView,
    @JvmField val pointView: TextView,
)

/** Top-category row (layout item_category). */
class CategoryRowBinding(
    @JvmField val root: LinearLayout,
    @JvmField val cardView: MaterialCardView,
    @JvmField val placeholderCard: MaterialCardView,
    @JvmField val titleView: TextView,
    @JvmField val imageView: ImageView,
)

/** Sub-category row (layout item_sub_category). */
class SubCategoryRowBinding(
    @JvmField val root: FrameLayout,
    @JvmField val cardView: MaterialCardView,
    @JvmField val detailsLayout: LinearLayout,
    @JvmField val subtitleView: TextView,
    @JvmField val titleView: TextView,
    @JvmField val imageView: ImageView,
)

/** Order list (layout fragment_orders). */
class OrdersBinding(
    @JvmField val root: FrameLayout,
    @JvmField val closeButton: ImageButton,
    @JvmField val filterCard: MaterialCardView,
    @JvmField val sort: ImageButton,
    @JvmField val findParts: ImageButton,
    @JvmField val searchBarContainer: TextInputLayout,
    @JvmField val allChip: Chip,
    @JvmField val pendingChip: Chip,
    @JvmField val confirmedChip: Chip,
    @JvmField val completedChip: Chip,
    @JvmField val list: RecyclerView,
    @JvmField val isLoading: ProgressBar,
    @JvmField val addOrder: TextView,
    @JvmField val searchEditText: TextInputEditText,
    @JvmField val searchBar: FrameLayout,
    @JvmField val filterChipGroup: ChipGroup,
)
