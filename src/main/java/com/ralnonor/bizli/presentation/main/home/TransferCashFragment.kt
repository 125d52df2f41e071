package com.ralnonor.bizli.presentation.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.activityViewModels
import com.google.android.material.textfield.TextInputEditText
import databinding.ProductFragmentBinding
import app.ui.home.TransferCashClickHandler
import app.media.setClickListenerWithTouch
import app.model.User
import app.chat.callbacks.ObserverFunctionAdapter
import reset.BindingAction
import app.auth.reset.FieldTextWatcher
import runnables.PostLayoutRunnable
import viewmodel.HomeViewModel

/**
 * Transfer entry screen. It reuses ProductFragmentBinding with different slot contents from
 * TransactionFragment, e.g. frameOrImage holds an ImageView here.
 */
class TransferCashFragment : Fragment() {

    private val viewModel: HomeViewModel by activityViewModels()
    @JvmField
    var binding: ProductFragmentBinding?=null
    /**
     * Starts as a default User until replaced.
     */
    @JvmField
    var state = User()

    @Override
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131624026, container, false)
        // missingId tracks the id under check, so the exception names the first absent view.
        var missingId = 2131427455
        val inputText = T2.b_2.i(view, 2131427455) as TextInputEditText?
        if (inputText != null) {
            missingId = 2131427473
            val holderLayout = T2.b_2.i(view, 2131427473) as FrameLayout?
            if (holderLayout != null) {
                missingId = 2131427501
                val closeImage = T2.b_2.i(view, 2131427501) as ImageView?
                if (closeImage != null) {
                    missingId = 2131427512
                    val nextText = T2.b_2.i(view, 2131427512) as TextView?
                    if (nextText != null) {
                        missingId = 2131427523
                        val backImage = T2.b_2.i(view, 2131427523) as ImageView?
                        if (backImage != null) {
                            missingId = 2131427600
                            // This view and the other unstored ones below are required, but they
                            // are not kept in the binding.
                            if ((T2.b_2.i(view, 2131427600) as FrameLayout?) != null) {
                                missingId = 2131427701
                                val fragmentContainer = T2.b_2.i(view, 2131427701) as FragmentContainerView?
                                if (fragmentContainer != null) {
                                    missingId = 2131427703
                                    if ((T2.b_2.i(view, 2131427703) as FrameLayout?) != null) {
                                        missingId = 2131427779
                                        if ((T2.b_2.i(view, 2131427779) as LinearLayout?) != null) {
                                            missingId = 2131427974
                                            val amountInput = T2.b_2.i(view, 2131427974) as TextInputEditText?
                                            if (amountInput != null) {
                                                missingId = 2131428021
                                                val extraInput = T2.b_2.i(view, 2131428021) as TextInputEditText?
                                                if (extraInput != null) {
                                                    missingId = 2131428180
                                                    if ((T2.b_2.i(view, 2131428180) as TextView?) != null) {
                                                        missingId = 2131428256
                                                        val contentLayout = T2.b_2.i(view,
                                                            2131428256) as ConstraintLayout?
                                                        if (contentLayout != null) {
                                                            val root = view as FrameLayout
                                                            val productBinding = ProductFragmentBinding()
                                                            // backButtonOrRoot holds the root FrameLayout here;
                                                            // onViewCreated posts a runnable to it.
                                                            productBinding.backButtonOrRoot = root
                                                            productBinding.buttonOrInput = inputText
                                                            productBinding.recyclerOrFrame = holderLayout
                                                            productBinding.frameOrImage = closeImage
                                                            productBinding.textLabel = nextText
                                                            productBinding.labelOrImage = backImage
                                                            productBinding.inputLayoutOrContainer = fragmentContainer
                                                            productBinding.progressOrAmount = amountInput
                                                            productBinding.textInput = extraInput
                                                            productBinding.cardOrContent = contentLayout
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
        // Thrown only when a required view is absent, naming it by resource name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view destruction, including configuration changes and moving to the back
        // stack. Transfer state in the shared view model is reset each time, before binding is
        // cleared.
        getViewModel().resetTransfer()
        binding = null
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Non-null because onCreateView sets binding or throws.
        val binding = this.binding!!
        (binding.textLabel as TextView).setClickListenerWithTouch(BindingAction(16, binding, this))
        (binding.labelOrImage as ImageView).setClickListenerWithTouch(TransferCashClickHandler(this, 0))
        (binding.frameOrImage as ImageView).setClickListenerWithTouch(TransferCashClickHandler(this, 1))
        (binding.progressOrAmount as TextInputEditText).addTextChangedListener(FieldTextWatcher(3, this, binding))
        // Skipped when the fragment has no activity.
        activity?.let {
            it.onBackPressedDispatcher?.let {
                S2.a_2.c(it, this@TransferCashFragment, TransferCashClickHandler(this@TransferCashFragment, 2))
            }
        }
        // Re-reads binding; it is still the instance set in onCreateView.
        val postBinding = this.binding!!
        (postBinding.backButtonOrRoot as FrameLayout).post(PostLayoutRunnable(postBinding, 15))

        // Observers are bound to viewLifecycleOwner and stop with the view.
        getViewModel().apply {
            userLiveData.observe(viewLifecycleOwner, ObserverFunctionAdapter(8, TransferCashClickHandler(this@TransferCashFragment, 3)))
            transferInfo.observe(viewLifecycleOwner, ObserverFunctionAdapter(8, TransferCashClickHandler(this@TransferCashFragment, 4)))
            loadingState.observe(viewLifecycleOwner, ObserverFunctionAdapter(8, TransferCashClickHandler(this@TransferCashFragment, 5)))
        }

    }
    /**
     * Public accessor for the private delegated view model.
     */
    fun getViewModel(): HomeViewModel {

        return viewModel

    }

}
