package com.ralnonor.bizli.databinding

import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.search.SearchView
import com.google.android.material.textfield.TextInputEditText

// Bindings of the recipient search and the transfer screens, which their fragments build from views
// looked up by id; the helper classes read some views under a second name.

/** Recipient search (layout fragment_search_contact). The root is not kept. */
class ContactBinding(
    val btnBack: ImageButton,
    val content: FrameLayout,
    val recyclerViewContacts: RecyclerView,
    val progressBar: FrameLayout,
    val categoryEmpty: TextView,
    val cancelButton: TextView,
    val addContactButton: TextView,
    val recyclerViewContacts2: RecyclerView,
    val searchView: SearchView,
)

/** The views both transfer forms have, as the form helpers (ClickHandler 16, FieldTextWatcher 3/4) read them. */
abstract class TransferBinding {
    abstract val phoneInput: TextInputEditText
    abstract val pointInput: TextInputEditText
    abstract val pinInput: TextInputEditText
    abstract val submitButton: TextView
    /** The container of the cash transfer's confirmation; the point form has none. */
    open val containerView: FragmentContainerView? get() = null
}

/** Cash transfer form (layout transfer): fields filled by TransferCashFragment. */
class CashTransferBinding : TransferBinding() {
    lateinit var root: FrameLayout
    override lateinit var pointInput: TextInputEditText
    lateinit var fragmentDialog: FrameLayout
    lateinit var backButton: ImageView
    override lateinit var submitButton: TextView
    lateinit var scanButton: ImageView
    override lateinit var containerView: FragmentContainerView
    override lateinit var pinInput: TextInputEditText
    override lateinit var phoneInput: TextInputEditText
    lateinit var transferForm: ConstraintLayout
}

/** Point transfer form (layout transfer_point): fields filled by TransferPointFragment. */
class PointTransferBinding : TransferBinding() {
    lateinit var root: FrameLayout
    lateinit var container: FrameLayout
    lateinit var backButton: ImageView
    override lateinit var submitButton: TextView
    lateinit var closeButton: ImageView
    lateinit var balanceText: TextView
    override lateinit var pinInput: TextInputEditText
    override lateinit var pointInput: TextInputEditText
    override lateinit var phoneInput: TextInputEditText
    lateinit var bottomSheet: ConstraintLayout
}

/** Cash transfer confirmation (layout transfer_cash_confirm). */
class TransferCashConfirmBinding(
    @get:JvmName("rootView") val root: FrameLayout,
    val amountText: TextView,
    val backButton: ImageButton,
    val remainingText: TextView,
    val primaryText: TextView,
    val phoneText: TextView,
    val avatarImage: ImageView,
    val transferredText: TextView,
    val sendButton: CircularProgressIndicator,
    val typeText: TextView,
) : ViewBinding {
    override fun getRoot() = root
}

/** Points summary (layout trans_details). */
class TransDetailsBinding(
    @get:JvmName("rootView") val root: FrameLayout,
    val backButton: ImageView,
    val balancePointText: TextView,
    val pointEarnedText: TextView,
    val expiredPointText: TextView,
    val pointRedeemedText: TextView,
    val firstTransactionText: TextView,
) : ViewBinding {
    override fun getRoot() = root
}

/** Transfer receipt (layout transfer_success). */
class TransferSuccessBinding(
    @get:JvmName("rootView") val root: FrameLayout,
    val backButton: ImageView,
    val closeButton: ImageView,
    val amountText: TextView,
    val titleText: TextView,
) : ViewBinding {
    override fun getRoot() = root
}
