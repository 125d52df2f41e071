package com.ralnonor.bizli.presentation.main.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import databinding.CnStatusBinding
import app.dialog.AnimatedDialog
import app.list.ui.MultiTypeAdapter
import main.HomeViewModel
import app.media.setClickListenerWithTouch

class NotificationFragment : Fragment() {

    private val viewModel: HomeViewModel by activityViewModels()
    private var binding: CnStatusBinding? = null
    private var listAdapter: MultiTypeAdapter? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment using view binding
        binding = CnStatusBinding.inflate(inflater, container, false)
        // The binding is non-null only between onCreateView and onDestroyView; the !! here and
        // below throws outside that window.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Runs every time the view is recreated, including when returning from the back stack.
        viewModel.loadNotificationList()

        val binding = binding!!
        binding.back.setClickListenerWithTouch { findNavController().navigateUp() }

        // The listener also fires for the button being unchecked; only the newly checked id
        // updates the filter.
        binding.toggler.addOnButtonCheckedListener { _, checkedId, isChecked ->
            /** Update status filter */
            if (isChecked) viewModel.setStatus(checkedId)
        }

        // viewLifecycleOwner removes this observer at onDestroyView, so it never touches a cleared
        // view.
        viewModel.notifications.observe(viewLifecycleOwner) { notifications ->
            listAdapter?.submitList(notifications)
        }
    }

    private fun showDialog(description: String, title: String) {

        AnimatedDialog(requireContext()).apply {
            viewType = 0
            isCancelable = true
            headerTitle = title
            isHtmlParse = false
            htmlDescription = description
            setButton("OK") {

            }
        }.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Old notifications are purged each time this screen's view is torn down, before the
        // binding is released.
        viewModel.purgeOldNotifications()
        binding = null
    }
}
