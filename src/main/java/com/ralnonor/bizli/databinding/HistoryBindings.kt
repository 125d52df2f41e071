package com.ralnonor.bizli.databinding

import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

// Bindings of the history screens that their code builds from views looked up by id; the helper
// classes read some views under a second name.

/** Point history (layout transaction): TransactionFragment fills the fields one by one. */
class TransactionBinding {
    lateinit var btnClear: MaterialCardView
    lateinit var btnDateFilter: ImageButton
    lateinit var btnSearchToggle: ImageButton
    lateinit var searchInputLayout: TextInputLayout
    lateinit var recyclerView: RecyclerView
    lateinit var loadingWavy: ProgressBar
    lateinit var noHistory: TextView
    lateinit var searchInput: TextInputEditText
    lateinit var searchContainer: FrameLayout
    lateinit var txtFilterPoint: TextView
}

/** One CN request row (layout cn_info_row). */
class CnInfoRowBinding(
    val root: LinearLayout,
    val amountText: TextView,
    val pointsText: TextView,
    val statusText: TextView,
    val statusCard: MaterialCardView,
    val dateText: TextView,
    val numberText: TextView,
)

/** One point-history row (layout tran_item_row): HistoryListAdapter fills the fields one by one. */
class TranItemRowBinding {
    lateinit var root: LinearLayout
    lateinit var cashTranCard: MaterialCardView
    lateinit var cashAmountText: TextView
    lateinit var pointsText: TextView
    lateinit var pointCard: MaterialCardView
    lateinit var cashPointsText: TextView
    lateinit var productText: TextView
    lateinit var productType: TextView
    lateinit var dateText: TextView
    lateinit var titleText: TextView
    lateinit var pointsLabel: TextView
    lateinit var icon: ImageView
}
