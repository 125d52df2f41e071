/*
 * Shows the transfer-success screen: onCreateView inflates transfer_success, checks four children
 * and wraps them with the root in a TransferSuccessBinding. onCreate reads an optional "txt"
 * argument into text. onViewCreated gives the close and back buttons TransferSuccessBinder
 * handlers and observes transferredPointLiveData on the activity-scoped HomeViewModel.
 */
package com.ralnonor.bizli.presentation.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import viewutil.ViewFinder
import com.ralnonor.bizli.R
import com.ralnonor.bizli.databinding.TransferSuccessBinding
import app.ui.home.TransferSuccessBinder
import app.chat.callbacks.ObserverFunctionAdapter
import app.media.setClickListenerWithTouch
import viewmodel.HomeViewModel

class TransferSuccessFragment : Fragment() {
    var binding: TransferSuccessBinding? = null
    /**
     * Stays null when there are no arguments or no "txt" key.
     */
    var text: String? = null
    // Shared with the transfer screens, which leave the amount in "transferredPoint".
    val viewModelLazy: Lazy<HomeViewModel> = activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            text = it.getString("txt")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.transfer_success, parent, false)

        // Finds a required child view or fails with the name of the missing id
        fun <T : View> requireChild(id: Int): T =
            ViewFinder.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val back_button = requireChild<ImageView>(R.id.back_button)
        val close_button = requireChild<ImageView>(R.id.close_button)
        // The view with id phone_edit_text serves as the primary button, and status_text as the
        // title.
        val primary_button = requireChild<TextView>(R.id.phone_edit_text)
        val title_text = requireChild<TextView>(R.id.status_text)

        val layout = root as FrameLayout
        // The arguments are positional, so their order must match the TransferSuccessBinding
        // constructor.
        binding = TransferSuccessBinding(
            layout,
            back_button,
            close_button,
            primary_button,
            title_text
        )
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Valid only while the view exists, because onDestroyView resets binding to null.
        val currentBinding = binding!!
        currentBinding.closeButton.setClickListenerWithTouch(TransferSuccessBinder(this, 0))
        currentBinding.backButton.setClickListenerWithTouch(TransferSuccessBinder(this, 1))
        // The first access to value fetches the activity's shared view model, and this observer is
        // removed when the view is destroyed.
        viewModelLazy.value.transferredPointLiveData.observe(
            viewLifecycleOwner,
            ObserverFunctionAdapter(8, TransferSuccessBinder(this, 2))
        )
    }
}
