/*
 * Lists the user's contacts to pick someone for a new chat, then moves to the conversation screen.
 * In onAttach it loads contacts if READ_CONTACTS is granted, and otherwise asks for the permission
 * and loads them once it is granted. The progress bar shows while the shared users value is null,
 * and every emission of users rebuilds the list adapter. When the activity-scoped chatRoom becomes
 * non-null, the screen navigates to the conversation. onDestroyView clears selectedUser.
 */
package com.ralnonor.bizli.presentation.main.chat

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.list.ui.MultiTypeAdapter
import com.ralnonor.bizli.R
import extensions.onClick
import layouts.ListScreenBinding
import permissions.PermissionStatus
import viewmodel.ChatViewModel
import viewutil.ViewLookup

class UserListFragment : Fragment() {

    var binding: ListScreenBinding? = null
    val viewModel: ChatViewModel by activityViewModels()
    /**
     * Registered while the fragment is being built; only a granted result loads contacts, and a
     * denial does nothing here.
     */
    val requestContactPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            viewModel.loadContacts(requireContext())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131624030, container, false)
        // This uses the same missingId pattern as the other screens; the title TextView is only
        // checked for, not kept. If the user list lookup fails, the thrown message names resource
        // 2131428251.
        var missingId = 2131427501
        val backButton = ViewLookup.find(view, 2131427501) as ImageButton?
        if (backButton != null) {
            missingId = 2131427793
            val progressBar = ViewLookup.find(view, 2131427793) as ProgressBar?
            if (progressBar != null) {
                missingId = 2131427921
                if ((ViewLookup.find(view, 2131427921) as TextView?) != null) {
                    missingId = 2131428251
                    val userList = ViewLookup.find(view, 2131428251) as RecyclerView?
                    if (userList != null) {
                        val root = view as FrameLayout
                        binding = ListScreenBinding(root, backButton, progressBar, userList, 7)
                        return root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The two branches cover every case: granted loads at once, and anything else starts the
        // permission request, whose callback loads the contacts.
        when {
            PermissionStatus.of(requireContext(), Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED -> {
                viewModel.loadContacts(context)
            }
            PermissionStatus.of(
                requireContext(),
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED -> {
                requestContactPermissionLauncher.launch(Manifest.permission.READ_CONTACTS)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the shared selection, so the next time this list opens no user is selected.
        viewModel.selectedUser.value = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 뒤로 가기 클릭 시
        binding!!.backButton.onClick {
            // Goes back to the previous destination, normally the chat list.
            findNavController().popBackStack()
        }

        viewModel.users.observe(viewLifecycleOwner) { users ->
            binding!!.progressBar.isVisible = users == null
            // Each contact who uses the app is a row; a tap opens the first-message dialog.
            binding!!.userList.adapter = MultiTypeAdapter(users.orEmpty(), findNavController(), viewModel, viewLifecycleOwner)
        }

        // This view model is shared with the activity, and LiveData replays its current value, so
        // a room that is already set when this view is created navigates right away.
        viewModel.chatRoom.observe(viewLifecycleOwner) { room ->
            if (room != null) {
                findNavController().navigate(R.id.conversationFragment)
            }
        }
    }

}
