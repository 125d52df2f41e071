package com.ralnonor.bizli.presentation.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ralnonor.bizli.databinding.TransferSuccessBinding as CnStatusBinding
import app.ui.home.TransferSuccessBinder
import app.chat.callbacks.ObserverFunctionAdapter as FunctionObserver
import app.media.setClickListenerWithTouch
import app.main.jobs.HomeViewModel

/**
 * Confirmation screen shown after a point transfer. The binding lives only between onCreateView
 * and onDestroyView.
 */
class TransferSuccessFragment : Fragment() {
    var binding: CnStatusBinding? = null
    var text: String? = null
    // Shared with the transfer screens, which leave the amount in "transferredPoint".
    val viewModelLazy: Lazy<HomeViewModel> = activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // text stays null when there are no arguments or no "txt" entry.
        arguments?.let {
            text = it.getString("txt")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        val newBinding = CnStatusBinding.inflate(inflater, parent, false)
        binding = newBinding
        return newBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding cannot be null here because onCreateView assigns it before onViewCreated
        // runs.
        val currentBinding = binding!!
        (currentBinding.closeButton as ImageView).setClickListenerWithTouch(TransferSuccessBinder(this, 0))
        (currentBinding.backButton as ImageView).setClickListenerWithTouch(TransferSuccessBinder(this, 1))
        // Observing with the view lifecycle stops the binder from receiving values after the
        // binding is cleared.
        viewModelLazy.value.transferredPointLiveData.observe(
            viewLifecycleOwner,
            FunctionObserver(8, TransferSuccessBinder(this, 2))
        )
    }
}
