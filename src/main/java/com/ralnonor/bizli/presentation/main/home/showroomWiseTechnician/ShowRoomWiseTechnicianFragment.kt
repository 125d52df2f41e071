/*
 * Lists one showroom's technicians and lets the user call one, using the showroom code from the
 * arguments. The adapter's call action goes to PhoneCallHandler, and a permission result goes to
 * CallPermissionCallback together with the current phoneNumber. Loading runs through
 * TechnicianLoadAction after code has been read.
 */
package com.ralnonor.bizli.presentation.main.home.showroomWiseTechnician

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.state.CallPermissionCallback
import com.ralnonor.bizli.BizliCableApplication
import contracts.PermissionContract
import dagger.hilt.android.AndroidEntryPoint
import com.ralnonor.bizli.databinding.ShowroomTechniciansFragmentBinding
import kotlinx.coroutines.launch
import showroom.technician.LifecycleResumeCollector
import showroom.technician.PhoneCallHandler
import showroom.technician.TechnicianLoadAction
import showroom.technician.TechnicianViewModel
import showroom.technician.adapter.ShowroomTechnicianAdapter
import app.media.setClickListenerWithTouch

@AndroidEntryPoint
class ShowRoomWiseTechnicianFragment : Fragment() {

    lateinit var binding: ShowroomTechniciansFragmentBinding
    val viewModelLazy = viewModels<TechnicianViewModel> { BizliCableApplication.application.viewModelFactory }
    /**
     * Registered at construction, as the Activity Result API requires before the fragment starts;
     * the lambda reads phoneNumber only when the result arrives.
     */
    val callPermissionLauncher = registerForActivityResult(PermissionContract(4), CallPermissionCallback(this) { phoneNumber })
    /**
     * Built on first use and then kept with the fragment, so a recreated view reattaches the same
     * adapter instance.
     */
    val adapterLazy = lazy {
        ShowroomTechnicianAdapter(PhoneCallHandler(this, 1)::invoke)
    }
    private val adapter by adapterLazy
    var phoneNumber: String? = null
    private var code: Int? = null
    /** The showroom code from the arguments. */
    val showroomId get() = code

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ShowroomTechniciansFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bundle.getInt gives 0 for a missing key, so code is 0, not null, when the arguments lack
        // "code".
        arguments?.let { bundle ->
            code = bundle.getInt("code")
        }

        binding.imgRecyclerView.adapter = adapter

        binding.cancelButton.setClickListenerWithTouch {
            findNavController().popBackStack()
        }

        // Without a code nothing is fetched (TechnicianLoadAction returns early).
        lifecycleScope.launch {
            TechnicianLoadAction(this@ShowRoomWiseTechnicianFragment).invoke()
        }

        // This collector is cancelled with the view, while the load above runs in the fragment's
        // own scope, which outlives the view.
        viewLifecycleOwner.lifecycleScope.launch {
            LifecycleResumeCollector(this@ShowRoomWiseTechnicianFragment).invoke()
        }
    }

}
