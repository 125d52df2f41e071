/*
 * Shows an order before it is placed and reports how placing it went. The order is either the cart
 * list or a single product at the chosen quantity, drawn from the activity-wide ShopViewModel,
 * together with the user's name and email and a coin total. onCreate reads the "type" argument,
 * and onCreateView uses it to pick the cart path or the single-product path. A tap on the button
 * held in cancelButton hands the items to placeOrder. The uiState collector answers each success
 * or error with showConfirmDialog, and binding lives only from onCreateView to onDestroyView.
 */
package com.ralnonor.bizli.presentation.main.store

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toDrawable
import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.ui.list.ItemListAdapter
import com.google.android.material.card.MaterialCardView
import common.OrderConfirmBinding
import kotlinx.coroutines.launch
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.getViewLifecycleScope
import app.media.setClickListenerWithTouch
import app.model.ProductInfo
import viewmodelhelpers.FragmentViewModelHelper
import app.main.jobs.ShopViewModel
import viewutil.ViewFinder
import app.process.CollectorDispatch
import app.auth.reset.ClickHandler
import com.ralnonor.bizli.R

class OrderConfirmFragment : Fragment() {

    /**
     * The view model lives in the activity's store, so this fragment works on the same
     * ShopViewModel instance, with its cart, product, quantity and user data, as any other
     * fragment of the activity that obtains it this way.
     */
    private val viewModel: ShopViewModel by FragmentViewModelHelper.createViewModelLazy(
        this,
        ShopViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * Set in onCreateView and cleared in onDestroyView, so callbacks that may run outside that
     * window reach it through binding?.
     */
    private var binding: OrderConfirmBinding? = null

    /**
     * Filled from cartListData only on the cart path, and read by the place-order click; on the
     * other path it stays empty.
     */
    private var cartItems: List<ProductInfo> = emptyList()
    /**
     * Replaced by each productInfoData value; until the first one arrives it is a ProductInfo
     * built with its defaults.
     */
    private var orderDraft = ProductInfo()
    /**
     * The "type" argument: "cart" selects the cart path, while any other value or null selects the
     * single-product path.
     */
    private var orderType : String? = null

    /** The result dialog showing, dismissed before the next result is shown. */
    var dialog: Dialog? = null

    /**
     * Inflates the result layout and looks up its six views in a fixed order, keeping in missingId
     * the ID being checked so the exception below names the first one absent. With isFailure false
     * the layout's own heading, text and icon stay as inflated. With isFailure true they are
     * replaced, and only a null failMessage falls back to the default text, so an empty message
     * shows an empty description. The new dialog is stored in dialog, replacing the previous
     * reference.
     */
    fun showConfirmDialog(isFailure: Boolean = false, failMessage : String? = "") {
        val dialogView = LayoutInflater.from(requireContext())
            .inflate(2131623988, null, false)

        var missingId = 2131427518
        // This view is only checked for presence; nothing below uses it.
        if (ViewFinder.findChildViewById<TextView>(dialogView, 2131427518) != null) {
            missingId = 2131427523
            val closeButton = ViewFinder.findChildViewById<ImageView>(dialogView, 2131427523)
            if (closeButton != null) {
                missingId = 2131427633
                val description = ViewFinder.findChildViewById<TextView>(dialogView, 2131427633)
                if (description != null) {
                    missingId = 2131427985
                    val icon = ViewFinder.findChildViewById<ImageView>(dialogView, 2131427985)
                    if (icon != null) {
                        missingId = 2131427987
                        val iconBackground = ViewFinder.findChildViewById<MaterialCardView>(dialogView, 2131427987)
                        if (iconBackground != null) {
                            missingId = 2131428196
                            val subheading = ViewFinder.findChildViewById<TextView>(dialogView, 2131428196)
                            if (subheading != null) {
                                // The layout root must be a LinearLayout, or this cast throws
                                // ClassCastException.
                                val dialogRoot = dialogView as LinearLayout

                                var alertDialog : Dialog? = null
                                // Without an attached context no dialog is built and alertDialog
                                // stays null, so every later alertDialog?. call does nothing while
                                // the texts are still set.
                                context?.let {
                                    val builder = DialogBuilder(it)
                                    builder.setView(dialogRoot)
                                    alertDialog = builder.create()
                                    dialog = alertDialog
                                }
                                // A transparent window background lets only the inflated layout be
                                // drawn, without the default dialog frame behind it.
                                alertDialog?.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())

                                if(isFailure){
                                    subheading.text = "Order Failed"
                                    description.text = failMessage ?: "There was an issue while placing your order."
                                    context?.let {
                                        icon.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_order_failed))
                                        iconBackground.setCardBackgroundColor(ContextCompat.getColor(it, R.color.store_status_canceled))
                                    }
                                }

                                // On success, dismissing here also fires the dismiss listener set
                                // just below.
                                closeButton.setClickListenerWithTouch {
                                    alertDialog?.dismiss()
                                }
                                // After a placed order the screen is left however the dialog closes
                                // (its X or Back), so Confirm can't place it again.
                                if (!isFailure) alertDialog?.setOnDismissListener { ClickHandler(22, alertDialog, this)(null) }

                                alertDialog?.show()
                                // Returning here means every lookup succeeded; falling out of the
                                // nested checks leads to the throw.
                                return
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its resource name for the message.
        throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(missingId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument is read once; with no arguments orderType stays null and the single-product
        // path is taken.
        arguments?.let {
            orderType = it.getString("type")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Views that are checked below but not passed to OrderConfirmBinding are required to exist, but
        // are not used here.
        val view = inflater.inflate(2131624008, container, false)
        // Same pattern as showConfirmDialog: missingId always holds the ID under test, so the
        // exception names the first view missing.
        var missingId = 2131427501
        val closeButton = ViewFinder.findChildViewById<ImageButton>(view, 2131427501)
        if (closeButton != null) {
            missingId = 2131427513
            val cancelButton = ViewFinder.findChildViewById<TextView>(view, 2131427513)
            if (cancelButton != null) {
                missingId = 2131427703
                if (ViewFinder.findChildViewById<ConstraintLayout>(view, 2131427703) != null) {
                    missingId = 2131427704
                    if (ViewFinder.findChildViewById<FrameLayout>(view, 2131427704) != null) {
                        missingId = 2131427758
                        val itemList = ViewFinder.findChildViewById<RecyclerView>(view, 2131427758)
                        if (itemList != null) {
                            missingId = 2131427779
                            if (ViewFinder.findChildViewById<LinearLayout>(view, 2131427779) != null) {
                                missingId = 2131427793
                                if (ViewFinder.findChildViewById<ProgressBar>(view, 2131427793) != null) {
                                    missingId = 2131427872
                                    val userEmail = ViewFinder.findChildViewById<TextView>(view, 2131427872)
                                    if (userEmail != null) {
                                        missingId = 2131427983
                                        val userName = ViewFinder.findChildViewById<TextView>(view, 2131427983)
                                        if (userName != null) {
                                            missingId = 2131427985
                                            val userImage = ViewFinder.findChildViewById<ImageView>(view, 2131427985)
                                            if (userImage != null) {
                                                missingId = 2131428082
                                                if (ViewFinder.findChildViewById<ScrollView>(view, 2131428082) != null) {
                                                    missingId = 2131428211
                                                    val totalCoinsView = ViewFinder.findChildViewById<TextView>(view, 2131428211)
                                                    if (totalCoinsView != null) {
                                                        // The root must be a FrameLayout for this cast to
                                                        // succeed.
                                                        binding = OrderConfirmBinding(
                                                            view as FrameLayout, closeButton, cancelButton, itemList,
                                                            userEmail, userName, userImage, totalCoinsView
                                                        )

                                                        // The confirm button places the order: the cart, or the product at
                                                        // the chosen quantity.
                                                        cancelButton.setClickListenerWithTouch {
                                                            // The cart path sends the cart list captured when
                                                            // the view was created. The other path sends one
                                                            // copy of orderDraft with its quantity taken from
                                                            // quantityData at tap time, or 1 when that is null.
                                                            // For example, a quantity of 3 sends the product
                                                            // with quantity 3.
                                                            viewModel.placeOrder(
                                                                if (orderType == "cart") cartItems.toTypedArray()
                                                                else arrayOf(orderDraft.copy(quantity = viewModel.quantityData.value ?: 1))
                                                            )
                                                        }
                                                        // Leaves the screen without placing anything.
                                                        closeButton.setClickListenerWithTouch { findNavController().popBackStack() }

                                                        if(orderType == "cart"){
                                                            // The cart is read once from the current value, not
                                                            // observed. When that value is null nothing is bound
                                                            // and cartItems stays empty, so the click sends an
                                                            // empty array.
                                                            viewModel.cartListData.value?.let {
                                                                cartItems = it
                                                                binding!!.itemList.adapter = ItemListAdapter(it, viewModel)
                                                                var totalCoins = 0
                                                                for (itm in cartItems){
                                                                    // Point times quantity, a null point counting as 0. For example,
                                                                    // 120×1, null and 1500×1 add up to 1620.
                                                                    totalCoins += (itm.point ?: 0) * itm.quantity
                                                                }
                                                                // "%,d" groups thousands with the default locale's
                                                                // separator, so 1620 shows as "1,620" in an English
                                                                // locale.
                                                                binding!!.totalCoins.text = String.format("%,d", totalCoins)
                                                            }
                                                        } else {
                                                            // Each product delivered rebuilds the one-item list
                                                            // and the total, using the quantity at that moment.
                                                            // For example, point 250 at quantity 4 shows
                                                            // "1,000", and a null point shows "0".
                                                            viewModel.productInfoData.observe(viewLifecycleOwner) {
                                                                orderDraft = it
                                                                val item = it.copy(quantity = viewModel.quantityData.value ?: 1)
                                                                binding?.itemList?.adapter = ItemListAdapter(listOf(item), viewModel)
                                                                binding?.totalCoins?.text = String.format("%,d", (item.point ?: 0) * item.quantity)
                                                            }
                                                        }

                                                        // A null user leaves both texts as they were.
                                                        viewModel.userData.observe(viewLifecycleOwner) { user ->
                                                            user?.let {
                                                                binding?.userEmail?.text = it.email
                                                                binding?.userName?.text = it.name
                                                            }
                                                        }

                                                        // Every SuccessResult opens the success dialog and
                                                        // every MessageError opens the failure dialog with
                                                        // its message; states other than these and
                                                        // LoadingState are ignored.
                                                        getViewLifecycleScope().launch {
                                                            viewModel.uiState.collect { state ->
                                                                when (state) {
                                                                    is SuccessResult -> {
                                                                        showConfirmDialog()
                                                                        // The cart is cleared through the view model only on
                                                                        // the cart path. cartItems here keeps its old
                                                                        // contents.
                                                                        if(orderType == "cart") viewModel.clearCart()
                                                                    }
                                                                    is MessageError -> {
                                                                        showConfirmDialog(true, state.message)
                                                                    }
                                                                    // An expired session leads to the login screen.
                                                                    is LoadingState -> CollectorDispatch(this@OrderConfirmFragment, 13).emit(state)
                                                                    else -> {}
                                                                }
                                                            }
                                                        }

                                                        // Reached only after every required view was found
                                                        // and wired.
                                                        return binding!!.root
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup above returned null; it names that view's resource.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy;
        // observers tied to viewLifecycleOwner stop on their own.
        binding = null
    }

}
