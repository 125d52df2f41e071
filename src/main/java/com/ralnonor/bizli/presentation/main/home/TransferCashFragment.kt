package com.ralnonor.bizli.presentation.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.textfield.TextInputEditText
import com.ralnonor.bizli.databinding.TransferBinding as ProductFragmentBinding
import app.ui.home.TransferCashClickHandler
import app.media.setClickListenerWithTouch
import app.model.User
import app.chat.callbacks.ObserverFunctionAdapter
import app.auth.reset.ClickHandler as BindingAction
import app.auth.reset.FieldTextWatcher
import app.main.jobs.HomeViewModel
import app.media.showKeyboard

/**
 * Cash transfer entry screen. Its form (TransferBinding) is the point transfer's too; the confirm
 * step opens as a child fragment in containerView.
 */
class TransferCashFragment : Fragment() {

    private val homeViewModel: HomeViewModel by activityViewModels()
    @JvmField
    var binding: ProductFragmentBinding?=null
    /**
     * Starts as a default User until replaced.
     */
    @JvmField
    var state = User()

    @Override
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val productBinding = ProductFragmentBinding.inflate(inflater, container, false)
        binding = productBinding
        return productBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view destruction, including configuration changes and moving to the back
        // stack. Transfer state in the shared view model is reset each time, before binding is
        // cleared.
        getViewModel().dialogVisibleLiveData.value = false
        binding = null
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Non-null because onCreateView sets binding or throws.
        val binding = this.binding!!
        (binding.submitButton as TextView).setClickListenerWithTouch(BindingAction(16, binding, this))
        (binding.qrButton as ImageView).setClickListenerWithTouch(TransferCashClickHandler(this, 0))
        (binding.backButton as ImageView).setClickListenerWithTouch(TransferCashClickHandler(this, 1))
        // Hides the keyboard once the 4-digit PIN is typed.
        (binding.pinInput as TextInputEditText).addTextChangedListener(FieldTextWatcher(3, this, binding))
        // Skipped when the fragment has no activity.
        activity?.let {
            it.onBackPressedDispatcher?.let {
                it.addCallback(this@TransferCashFragment) { TransferCashClickHandler(this@TransferCashFragment, 2)(this) }
            }
        }
        // Re-reads binding; it is still the instance set in onCreateView.
        val postBinding = this.binding!!
        (postBinding.root as FrameLayout).post {
            // Focuses the phone field and raises the keyboard.
            postBinding.phoneInput.requestFocus()
            activity?.let { showKeyboard(it) }
        }

        // Observers are bound to viewLifecycleOwner and stop with the view.
        getViewModel().apply {
            userLiveData.observe(viewLifecycleOwner, ObserverFunctionAdapter(8, TransferCashClickHandler(this@TransferCashFragment, 3)))
            vendorInfoLiveData.observe(viewLifecycleOwner, ObserverFunctionAdapter(8, TransferCashClickHandler(this@TransferCashFragment, 4)))
            dialogVisibleLiveData.observe(viewLifecycleOwner, ObserverFunctionAdapter(8, TransferCashClickHandler(this@TransferCashFragment, 5)))
        }

    }
    /**
     * Public accessor for the private delegated view model.
     */
    fun getViewModel(): HomeViewModel {

        return homeViewModel

    }

}
