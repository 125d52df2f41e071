/*
 * Runs the cash transfer entry form. onCreateView builds CashTransferBinding property by property.
 * onViewCreated wires the submit, scan and back controls, a PIN text watcher and a back-press
 * callback to handler objects that receive this fragment and, for some, the binding. A
 * PostLayoutRunnable is posted on the root. Three HomeViewModel LiveData values (user, vendor info
 * and dialog visibility) are observed for the view's lifetime. Destroying the view resets
 * dialogVisibleLiveData to false before the binding is dropped.
 */
package com.ralnonor.bizli.presentation.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.TextInputEditText
import com.ralnonor.bizli.databinding.CashTransferBinding
import app.ui.home.TransferCashClickHandler
import app.media.setClickListenerWithTouch
import app.model.User
import app.chat.callbacks.ObserverFunctionAdapter
import app.auth.reset.ClickHandler
import app.auth.reset.FieldTextWatcher
import viewmodel.HomeViewModel
import runnables.PostLayoutRunnable

/**
 * Cash transfer entry screen. Its binding (CashTransferBinding) is filled field by field; the
 * confirm step opens as a child fragment in containerView.
 */
class TransferCashFragment : Fragment() {

    /**
     * Scoped to the host activity, so its LiveData values are shared with the activity's other
     * fragments.
     */
    internal val viewModel: HomeViewModel by activityViewModels()
    @JvmField
    var binding: CashTransferBinding?=null
    @JvmField
    var state = User()

    @Override
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching; the fragment manager adds the view.
        val view = inflater.inflate(2131624026, container, false)
        // Always set to the id about to be checked, so the exception below names the first view
        // that was not found.
        var missingId = 2131427455
        val inputText = ViewBindings.findChildViewById<TextInputEditText>(view, 2131427455)
        if (inputText != null) {
            missingId = 2131427473
            val holderLayout = ViewBindings.findChildViewById<FrameLayout>(view, 2131427473)
            if (holderLayout != null) {
                missingId = 2131427501
                val backImage = ViewBindings.findChildViewById<ImageView>(view, 2131427501)
                if (backImage != null) {
                    missingId = 2131427512
                    val nextText = ViewBindings.findChildViewById<TextView>(view, 2131427512)
                    if (nextText != null) {
                        missingId = 2131427523
                        val scanImage = ViewBindings.findChildViewById<ImageView>(view, 2131427523)
                        if (scanImage != null) {
                            missingId = 2131427600
                            // This view and the three after it that are only null-checked are
                            // required to exist but are not stored in the binding.
                            if (ViewBindings.findChildViewById<FrameLayout>(view, 2131427600) != null) {
                                missingId = 2131427701
                                val fragmentContainer = ViewBindings.findChildViewById<FragmentContainerView>(view, 2131427701)
                                if (fragmentContainer != null) {
                                    missingId = 2131427703
                                    if (ViewBindings.findChildViewById<FrameLayout>(view, 2131427703) != null) {
                                        missingId = 2131427779
                                        if (ViewBindings.findChildViewById<LinearLayout>(view, 2131427779) != null) {
                                            missingId = 2131427974
                                            val pinInput = ViewBindings.findChildViewById<TextInputEditText>(view, 2131427974)
                                            if (pinInput != null) {
                                                missingId = 2131428021
                                                val extraInput = ViewBindings.findChildViewById<TextInputEditText>(view, 2131428021)
                                                if (extraInput != null) {
                                                    missingId = 2131428180
                                                    if (ViewBindings.findChildViewById<TextView>(view, 2131428180) != null) {
                                                        missingId = 2131428256
                                                        // Last required lookup; only after it succeeds is
                                                        // the binding assembled.
                                                        val contentLayout = ViewBindings.findChildViewById<ConstraintLayout>(view,
                                                            2131428256)
                                                        if (contentLayout != null) {
                                                            // Assumes a FrameLayout root; any other root throws
                                                            // ClassCastException.
                                                            val root = view as FrameLayout
                                                            // All properties are assigned before binding is set,
                                                            // so this method never exposes a partly filled
                                                            // binding.
                                                            val productBinding = CashTransferBinding()
                                                            productBinding.root = root
                                                            productBinding.pointInput = inputText
                                                            productBinding.fragmentDialog = holderLayout
                                                            productBinding.backButton = backImage
                                                            productBinding.submitButton = nextText
                                                            productBinding.scanButton = scanImage
                                                            productBinding.containerView = fragmentContainer
                                                            productBinding.pinInput = pinInput
                                                            productBinding.phoneInput = extraInput
                                                            productBinding.transferForm = contentLayout
                                                            binding = productBinding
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
        // Reached only when a lookup returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model outlives this view. Without this reset, a true value would still reach
        // other observers in the same activity.
        getViewModel().dialogVisibleLiveData.value = false
        // Cleared after the reset so the fragment holds no destroyed views.
        binding = null
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The assertion holds because onCreateView either assigned binding or threw.
        val binding = this.binding!!
        binding.submitButton.setClickListenerWithTouch(ClickHandler(16, binding, this))
        binding.scanButton.setClickListenerWithTouch(TransferCashClickHandler(this, 0))
        binding.backButton.setClickListenerWithTouch(TransferCashClickHandler(this, 1))
        // The keyboard is hidden once the PIN's 4 digits are typed.
        binding.pinInput.addTextChangedListener(FieldTextWatcher(3, this, binding))
        // The back-press callback is registered only when the fragment is attached to an activity.
        activity?.let {
            it.onBackPressedDispatcher?.let {
                // Registered with this fragment as its LifecycleOwner, so it is active only while
                // the fragment is at least started and is removed when the fragment is destroyed.
                // Inside the lambda, this is the OnBackPressedCallback, which the handler
                // receives.
                it.addCallback(this@TransferCashFragment) { TransferCashClickHandler(this@TransferCashFragment, 2)(this) }
            }
        }
        // post queues the runnable on the main thread, so it runs after onViewCreated returns and
        // the view is attached.
        binding.root.post(PostLayoutRunnable(binding, 15))

        // Each observer uses viewLifecycleOwner, so it stops when the view is destroyed and is
        // added again with the next view.
        getViewModel().apply {
            userLiveData.observe(viewLifecycleOwner, ObserverFunctionAdapter(8, TransferCashClickHandler(this@TransferCashFragment, 3)))
            vendorInfoLiveData.observe(viewLifecycleOwner, ObserverFunctionAdapter(8, TransferCashClickHandler(this@TransferCashFragment, 4)))
            dialogVisibleLiveData.observe(viewLifecycleOwner, ObserverFunctionAdapter(8, TransferCashClickHandler(this@TransferCashFragment, 5)))
        }

    }
    /**
     * Public accessor for the internal, activity-scoped view model.
     */
    fun getViewModel(): HomeViewModel {

        return viewModel

    }

}
