package com.ralnonor.bizli.presentation.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ralnonor.bizli.databinding.CnSendBinding
import app.auth.reset.ClickHandler
import app.chat.callbacks.ObserverFunctionAdapter
import app.media.setClickListenerWithTouch
import app.model.User
import viewmodel.HomeViewModel
import app.ui.home.CnSendStateHandler

/**
 * Form for a CN request: points and PIN. Send checks them and opens the hold-to-send dialog
 * (ClickHandler kind 8), which submits api/user-cn/submit.
 */
class CnSendFragment : Fragment() {

    var binding: CnSendBinding? = null

    val viewModel: HomeViewModel by activityViewModels()

    var uiState = User()

    override fun onCreateView(

        inflater: LayoutInflater,

        container: ViewGroup?,

        savedInstanceState: Bundle?,

    ): View {

        val binding = CnSendBinding.inflate(inflater, container, false)

        this.binding = binding

        return binding.root

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // onCreateView always assigns binding before onViewCreated runs, so this assertion holds
        // here.
        val rootBinding = binding!!

        rootBinding.submitButton.setClickListenerWithTouch(ClickHandler(8, this, rootBinding))

        rootBinding.buttonBack.setClickListenerWithTouch(CnSendStateHandler(this, 1))

        // Posting delays the focus request until the root has been attached and laid out.
        rootBinding.root.post {

            rootBinding.amountInput.requestFocus()

        }

        // Shows the point balance and keeps the user for the dialog's checks.
        viewModel.userLiveData.observe(viewLifecycleOwner, ObserverFunctionAdapter(4, CnSendStateHandler(this, 0)))

    }


}
