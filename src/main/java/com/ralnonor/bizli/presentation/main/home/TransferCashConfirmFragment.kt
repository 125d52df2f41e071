package com.ralnonor.bizli.presentation.main.home

import X6.H_2
import actions.SendAction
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
import c7.r_2
import com.google.android.material.progressindicator.CircularProgressIndicator
import databinding.CnSendBinding
import handlers.PressTouchListener
import app.ui.home.TransferCashConfirmHandler
import kotlin.jvm.internal.Ref
import app.util.AppLogger
import app.media.setClickListenerWithTouch
import app.model.User
import app.chat.callbacks.ObserverFunctionAdapter
import viewmodel.HomeViewModel
import viewmodel.TransferPointTask

/**
 * Confirms a cash transfer and starts it once the view is created with both a phone and an amount.
 */
class TransferCashConfirmFragment: Fragment() {

    private val viewModel: HomeViewModel by activityViewModels()
    @JvmField
    var binding: CnSendBinding?=null
    @JvmField
    var state = User()
    @JvmField
    var phone: String? = null
    /**
     * Nullable, but Bundle.getInt returns 0 for a missing key. Whenever arguments exist, amount is
     * therefore non-null, e.g. 0 when "amount" was never put.
     */
    @JvmField
    var amount: Int? = null
    @JvmField
    var password: String? = null

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, phone, amount and password stay null and no transfer is started.
        arguments?.let { bundle ->
            phone = bundle.getString("phone")
            amount = bundle.getInt("amount")
            password = bundle.getString("pass")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131624027, container, false)
        var missingId = 2131427474
        val headerText = T2.b_2.i(view, 2131427474) as TextView?
        if (headerText != null) {
            missingId = 2131427501
            val backButton = T2.b_2.i(view, 2131427501) as ImageButton?
            if (backButton != null) {
                missingId = 2131427567
                val labelText = T2.b_2.i(view, 2131427567) as TextView?
                if (labelText != null) {
                    missingId = 2131427674
                    // Required for the layout to be accepted, but not stored in the binding.
                    if ((T2.b_2.i(view, 2131427674) as LinearLayout?) != null) {
                        missingId = 2131427676
                        if ((T2.b_2.i(view, 2131427676) as TextView?) != null) {
                            missingId = 2131427790
                            if ((T2.b_2.i(view, 2131427790) as ImageView?) != null) {
                                missingId = 2131427918
                                val infoText = T2.b_2.i(view, 2131427918) as TextView?
                                if (infoText != null) {
                                    missingId = 2131427983
                                    val detailText = T2.b_2.i(view, 2131427983) as TextView?
                                    if (detailText != null) {
                                        missingId = 2131427985
                                        val statusImage = T2.b_2.i(view, 2131427985) as ImageView?
                                        if (statusImage != null) {
                                            missingId = 2131428022
                                            val summaryText = T2.b_2.i(view, 2131428022) as TextView?
                                            if (summaryText != null) {
                                                missingId = 2131428041
                                                val sendButton = T2.b_2.i(view, 2131428041) as CircularProgressIndicator?
                                                if (sendButton != null) {
                                                    missingId = 2131428042
                                                    if ((T2.b_2.i(view, 2131428042) as FrameLayout?) != null) {
                                                        missingId = 2131428241
                                                        val footerText = T2.b_2.i(view, 2131428241) as TextView?
                                                        if (footerText != null) {
                                                            val root = view as FrameLayout
                                                            binding = CnSendBinding(root, headerText, backButton,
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
        // Reached only when a required view is absent; the message uses its resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A hidden fragment gets no listeners or observers, and no transfer is started.
        if (!isHidden) {
            val binding = this.binding!!
            (binding.backButton as ImageButton).setClickListenerWithTouch(TransferCashConfirmHandler(this, 0))
            val sendButton: View = binding.sendButton as CircularProgressIndicator
            val sendAction = SendAction(2, binding, this)
            // Holder shared with the touch listener, starting with a null element.
            val touchState = Ref.ObjectRef<Any?>()
            sendButton.setOnTouchListener(PressTouchListener(touchState, this, sendButton, sendAction, 1))
            // These fields are never cleared here. Every view creation with both set starts
            // another transfer.
            if (this.phone != null && this.amount != null) {
                val homeViewModel = getViewModel()
                // Copied to locals after the null check.
                val phone = this.phone!!
                val amount = this.amount!!
                val onResult = TransferCashConfirmHandler(this, 1)
                val user = homeViewModel.userLiveData.value as User?
                val userId = user?.id
                // The amount is stored under "transferredPoint" before the task is launched, so it
                // is saved whatever the task's outcome.
                homeViewModel.stateStore.save(amount, "transferredPoint")
                AppLogger.log("transferPoint: hi")
                // Runs in the view model's scope, so the transfer outlives this fragment's view.
                H_2.l(homeViewModel.viewModelScope, r_2.a, null, TransferPointTask(homeViewModel, userId, phone, amount, onResult, null), 2)
            }
            // Observers are bound to the view lifecycle and are dropped when the view is
            // destroyed.
            getViewModel().userLiveData.observe(viewLifecycleOwner, ObserverFunctionAdapter(7, TransferCashConfirmHandler(this, 2)))
            getViewModel().transferStatus.observe(viewLifecycleOwner, ObserverFunctionAdapter(7, TransferCashConfirmHandler(this, 3)))
        }


    }

    fun getViewModel(): HomeViewModel {

        return viewModel

    }

}
