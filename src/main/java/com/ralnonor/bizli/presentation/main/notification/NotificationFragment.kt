/*
 * Shows notifications from the activity-scoped HomeViewModel, filtered by the status chosen in a
 * toggle group. On view creation it asks the view model to load the list. Each emission of the
 * notifications LiveData then goes to a NotificationListCallback built with this fragment.
 * showDialog presents a title and description with one OK button. When the view goes away,
 * purgeOldNotifications is called and the binding is dropped.
 */
package com.ralnonor.bizli.presentation.main.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.ralnonor.bizli.databinding.NotificationScreenBinding
import app.dialog.AnimatedDialog
import app.list.ui.MultiTypeAdapter
import app.main.jobs.HomeViewModel
import app.media.setClickListenerWithTouch
import notification.NotificationListCallback

class NotificationFragment : Fragment() {

    private val viewModel: HomeViewModel by activityViewModels()
    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses rely on that.
     */
    internal var binding: NotificationScreenBinding? = null
    internal var listAdapter: MultiTypeAdapter? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment using view binding
        binding = NotificationScreenBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        viewModel.loadNotificationList()

        val binding = binding!!
        binding.back.setClickListenerWithTouch { findNavController().navigateUp() }

        // Switching buttons also fires for the one being unchecked; those calls are ignored, so
        // the status is set once, to the checked button's view id.
        binding.toggler.addOnButtonCheckedListener { _, checkedId, isChecked ->
            /** Update status filter */
            if (isChecked) viewModel.setStatus(checkedId)
        }

        viewModel.notifications.observe(viewLifecycleOwner) { notifications ->
            NotificationListCallback(this, 1)(notifications)
        }
    }

    internal fun showDialog(description: String, title: String) {

        AnimatedDialog(requireContext()).apply {
            variant = 0
            setCancelable(true)
            this.title = title
            message = description
            setPrimaryAction("OK") {

            }
        }.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.purgeOldNotifications()
        binding = null
    }
}
