package com.ralnonor.bizli.presentation.main.home

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ralnonor.bizli.databinding.CnSendBinding
import app.media.setClickListenerWithTouch
import app.model.User
import viewmodel.HomeViewModel

/**
 * Form for a CN request. Both fields are read as plain strings only when Send is pressed, so empty
 * fields reach cnAction as "".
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
        val viewBinding = binding!!

        viewBinding.buttonSend.setClickListenerWithTouch {

            viewModel.cnAction(

                inputTeId = viewBinding.inputTeId.text.toString(),

                inputNote = viewBinding.inputNote.text.toString()

            )

        }

        viewBinding.buttonClear.setClickListenerWithTouch {

            // Only the TeId field is cleared; the note keeps its text.
            binding?.inputTeId?.text?.clear()

        }

        viewBinding.buttonBack.setClickListenerWithTouch {

            requireActivity().onBackPressedDispatcher.onBackPressed()

        }

        viewBinding.inputNote.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                // Every keystroke replaces uiState with a copy holding the whole note text; the
                // other User fields carry over.
                uiState = uiState.copy(cn_note = text.toString())

            }

            override fun afterTextChanged(s: Editable?) {}

        })

        val rootBinding = binding!!

        // Posting delays the focus request until the root has been attached and laid out.
        rootBinding.root.post {

            rootBinding.inputTeId.requestFocus()

        }

        viewModel.userLiveData.observe(viewLifecycleOwner) { user ->

            if (user != null) {

                // A null user keeps the current uiState. A non-null user replaces it whole,
                // including any cn_note typed so far.
                uiState = user

            }

        }

    }


}
