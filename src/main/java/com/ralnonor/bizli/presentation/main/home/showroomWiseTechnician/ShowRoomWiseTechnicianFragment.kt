package com.ralnonor.bizli.presentation.main.home.showroomWiseTechnician

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import callbacks.ImageViewResultCallback
import contracts.PickImageContract
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import showroom.technician.TechnicianLoadAction
import showroom.technician.TechnicianViewModel
import technicianlist.TechnicianImageListAdapter
import app.media.setClickListenerWithTouch
import views.ImageViewBinding

@AndroidEntryPoint
class ShowRoomWiseTechnicianFragment : Fragment() {

    private lateinit var binding: ImageViewBinding
    private val viewModel: TechnicianViewModel by viewModels()
    private val imagePicker = registerForActivityResult(PickImageContract(4), ImageViewResultCallback(this, 17))
    private val adapter by lazy {
        // The tapped number is stored before the launch because the launch carries only the
        // permission name, not the number.
        TechnicianImageListAdapter { toCall ->
            phoneNumber = toCall
            imagePicker.launch(Manifest.permission.CALL_PHONE)
        }
    }
    private var phoneNumber: String? = null
    private var code: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ImageViewBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // getInt gives 0 when "code" is missing; with no arguments at all, code stays null.
        arguments?.let { bundle ->
            code = bundle.getInt("code")
        }

        binding.imgRecyclerView.adapter = adapter

        binding.cancelButton.setClickListenerWithTouch {
            findNavController().popBackStack()
        }

        lifecycleScope.launch {
            viewModel.load(TechnicianLoadAction(null, code!!))
        }

        lifecycleScope.launch {
            // The list updates only while the view is at least RESUMED. Collection stops below
            // that state and restarts when the view resumes.
            viewModel.uiState.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED).collect { state ->
                adapter.submitList(state.items)
            }
        }
    }

}
