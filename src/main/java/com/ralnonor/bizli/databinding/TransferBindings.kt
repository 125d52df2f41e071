package com.ralnonor.bizli.databinding

import android.view.View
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
) {
    val listOrSend get() = recyclerViewContacts
    val contentLayout get() = progressBar
    val emptyOrMessage get() = categoryEmpty
    val nameOrHidden get() = cancelButton
    val progressOrEmpty get() = addContactButton
    val phoneOrList get() = recyclerViewContacts2
}

/** The views both transfer forms have, as the form helpers (ClickHandler 16, FieldTextWatcher 3/4) read them. */
abstract class TransferBinding {
    abstract val phoneInput: TextInputEditText
    abstract val pointInput: TextInputEditText
    abstract val pinInput: TextInputEditText
    abstract val submitButton: TextView
    /** The container of the cash transfer's confirmation; the point form has none. */
    open val containerView: FragmentContainerView? get() = null
}

/** Cash transfer form (layout transfer): slots filled by TransferCashFragment. */
class CashTransferBinding : TransferBinding() {
    lateinit var backButtonOrRoot: FrameLayout
    lateinit var buttonOrInput: TextInputEditText
    lateinit var recyclerOrFrame: FrameLayout
    lateinit var frameOrImage: ImageView
    lateinit var textLabel: TextView
    lateinit var labelOrImage: ImageView
    lateinit var inputLayoutOrContainer: FragmentContainerView
    lateinit var progressOrAmount: TextInputEditText
    lateinit var textInput: TextInputEditText
    lateinit var cardOrContent: ConstraintLayout

    val root get() = backButtonOrRoot
    override val phoneInput get() = textInput
    val numberInput get() = textInput
    override val pointInput get() = buttonOrInput
    override val pinInput get() = progressOrAmount
    override val submitButton get() = textLabel
    val fragmentDialog get() = recyclerOrFrame
    override val containerView get() = inputLayoutOrContainer
}

/**
 * Point transfer form (layout transfer_point): slots filled by TransferPointFragment. amountInput holds
 * the PIN (FieldTextWatcher kind 4 hides the keyboard after its 4th digit), noteInput the points and
 * subtitleText the balance.
 */
class PointTransferBinding : TransferBinding() {
    lateinit var root: FrameLayout
    lateinit var container: FrameLayout
    lateinit var backButton: ImageView
    lateinit var titleText: TextView
    lateinit var closeButton: ImageView
    lateinit var subtitleText: TextView
    lateinit var amountInput: TextInputEditText
    lateinit var noteInput: TextInputEditText
    override lateinit var phoneInput: TextInputEditText
    lateinit var bottomSheet: ConstraintLayout

    override val pointInput get() = noteInput
    override val pinInput get() = amountInput
    override val submitButton get() = titleText
    val balanceText get() = subtitleText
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
