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
import app.ui.home.TransferPointClickHandler
import app.model.Contact
import app.model.User
import app.chat.callbacks.ObserverFunctionAdapter
import app.media.setClickListenerWithTouch
import app.media.showKeyboard
import app.main.jobs.HomeViewModel
import app.auth.reset.FieldTextWatcher

/**
 * Screen for transferring points. The binding is only non-null between onCreateView and
 * onDestroyView.
 */
class TransferPointFragment : Fragment() {
    var binding: ProductFragmentBinding? = null
    // Shared with the recipient search, whose lookup result and picked contact this screen reads.
    val viewModelLazy: Lazy<HomeViewModel> = activityViewModels()
    val viewModel: HomeViewModel
        get() = viewModelLazy.value

    var state = User()

    var sheetState: Contact? = Contact()

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val newBinding = ProductFragmentBinding.inflate(inflater, parent, false)
        binding = newBinding
        return newBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the scan result here means a recreated view does not start from an earlier
        // scan. The binding is nulled after this, so handlers must not use it later.
        viewModel.clearScanResult()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding cannot be null here because onCreateView always assigns it before returning.
        val currentBinding = binding!!
        (currentBinding.submitButton as TextView).setClickListenerWithTouch(TransferPointClickHandler(this, 3))
        (currentBinding.backButton as ImageView).setClickListenerWithTouch(TransferPointClickHandler(this, 5))
        currentBinding.qrButton.visibility = View.GONE
        // Hides the keyboard once the 4-digit PIN is typed.
        (currentBinding.pinInput as TextInputEditText).addTextChangedListener(
            FieldTextWatcher(4, this, currentBinding)
        )
        // The back callback is skipped when the fragment is not attached to an activity.
        activity?.onBackPressedDispatcher?.let { dispatcher ->
            dispatcher.addCallback(this) { TransferPointClickHandler(this@TransferPointFragment, 2)(this) }
        }

        // Posting defers the runnable to a later main-thread message, after the pending layout
        // pass of the root.
        val layoutBinding = binding!!
        (layoutBinding.root as FrameLayout).post {
            // Focuses the phone field and raises the keyboard.
            layoutBinding.phoneInput.requestFocus()
            activity?.let { showKeyboard(it) }
        }

        // Observing with the view lifecycle stops delivery after onDestroyView, when the binding
        // is null.
        viewModel.userLiveData.observe(
            viewLifecycleOwner,
            ObserverFunctionAdapter(9, TransferPointClickHandler(this, 0))
        )
        viewModel.vendorInfoLiveData.observe(
            viewLifecycleOwner,
            ObserverFunctionAdapter(9, TransferPointClickHandler(this, 1))
        )
    }
}
