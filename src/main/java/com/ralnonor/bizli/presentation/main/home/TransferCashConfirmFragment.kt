/*
 * Confirms a cash transfer from the "phone", "amount" and "pass" arguments. onCreateView builds
 * TransferCashConfirmBinding. When phone and amount are both set, onViewCreated stores the amount
 * in the view model's saved state and requests a preview through the repository's
 * phoneTransferUseCase on an IO coroutine. The ApiResult comes back on the main dispatcher to a
 * TransferCashConfirmHandler. The send view gets a TouchActionListener wrapping a
 * TransferCashThunk, and userLiveData and numberLookupLiveData are observed for the view's
 * lifetime.
 */
package com.ralnonor.bizli.presentation.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import app.api.calls.TransferCashThunk
import app.media.ApiResult
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.ralnonor.bizli.databinding.TransferCashConfirmBinding
import app.ui.home.TouchActionListener
import app.ui.home.TransferCashConfirmHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import logging.AppLogger
import app.media.setClickListenerWithTouch
import app.model.User
import app.chat.callbacks.ObserverFunctionAdapter
import viewmodel.HomeViewModel

class TransferCashConfirmFragment: Fragment() {

    /**
     * Scoped to the host activity; other classes reach it through getViewModel.
     */
    internal val viewModel: HomeViewModel by activityViewModels()
    @JvmField
    var binding: TransferCashConfirmBinding?=null
    @JvmField
    var state = User()
    /**
     * Stays null when arguments are absent or lack "phone", and then no preview is requested.
     */
    @JvmField
    var phone: String? = null
    /**
     * Bundle.getInt returns 0 for a missing key. So whenever arguments exist this is non-null, and
     * a missing "amount" becomes 0 and still passes the null check in onViewCreated.
     */
    @JvmField
    var amount: Int? = null
    @JvmField
    var password: String? = null

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, all three fields stay null.
        arguments?.let { bundle ->
            phone = bundle.getString("phone")
            amount = bundle.getInt("amount")
            password = bundle.getString("pass")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated detached; the fragment manager adds the view to the container.
        val view = inflater.inflate(2131624027, container, false)
        // Updated before each lookup so the final exception names the view that was missing.
        var missingId = 2131427474
        val headerText = ViewBindings.findChildViewById<TextView>(view, 2131427474)
        if (headerText != null) {
            missingId = 2131427501
            val backButton = ViewBindings.findChildViewById<ImageButton>(view, 2131427501)
            if (backButton != null) {
                missingId = 2131427567
                val labelText = ViewBindings.findChildViewById<TextView>(view, 2131427567)
                if (labelText != null) {
                    missingId = 2131427674
                    // This view and the next two are required to exist but are not kept in the
                    // binding.
                    if (ViewBindings.findChildViewById<LinearLayout>(view, 2131427674) != null) {
                        missingId = 2131427676
                        if (ViewBindings.findChildViewById<TextView>(view, 2131427676) != null) {
                            missingId = 2131427790
                            if (ViewBindings.findChildViewById<ImageView>(view, 2131427790) != null) {
                                missingId = 2131427918
                                val infoText = ViewBindings.findChildViewById<TextView>(view, 2131427918)
                                if (infoText != null) {
                                    missingId = 2131427983
                                    val detailText = ViewBindings.findChildViewById<TextView>(view, 2131427983)
                                    if (detailText != null) {
                                        missingId = 2131427985
                                        val statusImage = ViewBindings.findChildViewById<ImageView>(view, 2131427985)
                                        if (statusImage != null) {
                                            missingId = 2131428022
                                            val summaryText = ViewBindings.findChildViewById<TextView>(view, 2131428022)
                                            if (summaryText != null) {
                                                missingId = 2131428041
                                                // Looked up as a CircularProgressIndicator;
                                                // onViewCreated puts the send touch listener on this
                                                // view.
                                                val sendButton = ViewBindings.findChildViewById<CircularProgressIndicator>(view, 2131428041)
                                                if (sendButton != null) {
                                                    missingId = 2131428042
                                                    // Required to exist, though not kept in the binding.
                                                    if (ViewBindings.findChildViewById<FrameLayout>(view, 2131428042) != null) {
                                                        missingId = 2131428241
                                                        val footerText = ViewBindings.findChildViewById<TextView>(view, 2131428241)
                                                        if (footerText != null) {
                                                            // Assumes a FrameLayout root; another root type
                                                            // throws ClassCastException.
                                                            val root = view as FrameLayout
                                                            binding = TransferCashConfirmBinding(root, headerText, backButton,
                                                                labelText, infoText, detailText, statusImage, summaryText, sendButton, footerText)
                                                            return root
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
        }
        // Only reached when a lookup returned null; missingId holds that lookup's id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view tree while the fragment may outlive it.
        binding = null
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the fragment is hidden when its view is created, nothing here is wired. Showing it
        // later does not run onViewCreated again.
        if (!isHidden) {
            val binding = this.binding!!
            binding.backButton.setClickListenerWithTouch(TransferCashConfirmHandler(this, 0))
            val sendButton: View = binding.sendButton
            val sendAction = TransferCashThunk(binding, this)
            // An empty Ref.ObjectRef, starting at null, handed to the listener as mutable state.
            val touchState = Ref.ObjectRef<Any?>()
            sendButton.setOnTouchListener(TouchActionListener(touchState, this, sendButton, sendAction, 1))
            // These fields are never cleared here. Every view creation with both set asks for the
            // preview again.
            if (this.phone != null && this.amount != null) {
                val homeViewModel = getViewModel()
                // These assertions hold because both fields were checked just above, and nothing
                // in between reassigns them.
                val phone = this.phone!!
                val amount = this.amount!!
                // Built before the launch so the coroutine captures this fragment's handler.
                val onResult = TransferCashConfirmHandler(this, 1)
                val user = homeViewModel.userLiveData.value
                // A missing user or token is passed on as null to the request.
                val token = user?.token
                // The amount is stored under "transferredPoint" before the task is launched, so it
                // is saved whatever the task's outcome.
                // The receipt reads it from the saved state.
                homeViewModel.savedStateHandle["transferredPoint"] = amount
                AppLogger.log("transferPoint: hi")
                // Runs in the view model's scope, so the preview outlives this fragment's view. It
                // asks how many points the amount costs (api/cash-transfer/point-to-bdt).
                homeViewModel.viewModelScope.launch(Dispatchers.IO) {
                    // The cast throws ClassCastException if the use case returns anything other
                    // than an ApiResult.
                    val result = homeViewModel.repository.phoneTransferUseCase.transferPhoneAmount(amount, token, phone) as ApiResult
                    // Switches back to the main dispatcher before the handler runs.
                    withContext(Dispatchers.Main) { onResult(result) }
                }
            }
            // Both observers are tied to viewLifecycleOwner, so they are removed with the view.
            getViewModel().userLiveData.observe(viewLifecycleOwner, ObserverFunctionAdapter(7, TransferCashConfirmHandler(this, 2)))
            getViewModel().numberLookupLiveData.observe(viewLifecycleOwner, ObserverFunctionAdapter(7, TransferCashConfirmHandler(this, 3)))
        }


    }

    /**
     * Public accessor for the internal, activity-scoped view model.
     */
    fun getViewModel(): HomeViewModel {

        return viewModel

    }

}
