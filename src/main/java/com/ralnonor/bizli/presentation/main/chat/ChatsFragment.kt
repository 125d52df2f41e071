package com.ralnonor.bizli.presentation.main.chat

import adapter.ChatListAdapter
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import bindings.ChatsBinding
import com.google.android.material.textfield.TextInputEditText
import com.ralnonor.bizli.R
import dagger.hilt.android.AndroidEntryPoint
import di.AppGraph
import extensions.onClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permissions.PermissionStatus
import routing.FragmentRouting
import ui.Toasts
import viewmodel.ChatViewModel
import viewutil.ViewLookup

@AndroidEntryPoint
class ChatsFragment : Fragment() {
    var binding: ChatsBinding? = null
    val viewModel: ChatViewModel by activityViewModels()
    var chatAdapter: ChatListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131623999, container, false)
        // missingId always holds the ID of the view being looked up. If that lookup returns null,
        // the exception below reports that view's resource name. Each nested step reassigns it
        // before its own lookup.
        var missingId = 2131427550
        val newChatButton = ViewLookup.find(view, 2131427550) as ImageButton?
        if (newChatButton != null) {
            missingId = 2131427577
            val chatList = ViewLookup.find(view, 2131427577) as RecyclerView?
            if (chatList != null) {
                missingId = 2131427793
                val progressBar = ViewLookup.find(view, 2131427793) as ProgressBar?
                if (progressBar != null) {
                    missingId = 2131427921
                    val titleText = ViewLookup.find(view, 2131427921) as TextView?
                    if (titleText != null) {
                        missingId = 2131428084
                        val searchInput = ViewLookup.find(view, 2131428084) as TextInputEditText?
                        if (searchInput != null) {
                            missingId = 2131428086
                            val resultList = ViewLookup.find(view, 2131428086) as RecyclerView?
                            if (resultList != null) {
                                // The layout's root must be a FrameLayout; any other type makes
                                // this cast throw.
                                val root = view as FrameLayout
                                binding = ChatsBinding(root, newChatButton, chatList, progressBar, titleText, searchInput, resultList)
                                return root
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // From here until the next onCreateView, binding is null and any binding!! access throws.
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Contacts load here only if permission is already granted; this screen never asks for it.
        if (PermissionStatus.of(requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            viewModel.loadContacts(context)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter needs the view hierarchy in binding, so it is built here rather than in
        // onCreate.
        chatAdapter = ChatListAdapter(binding!!.root, FragmentRouting.controllerOf(this), viewModel, viewLifecycleOwner)
        binding!!.chatList.adapter = chatAdapter

        // load() runs again each time the fragment reaches STARTED, not only on first creation.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                load()
            }
        }

        val searchInput = binding!!.searchInput
        searchInput.addTextChangedListener { text ->
            val q = text.toString()
            // An empty query never reaches search(), so clearing the field leaves the last results
            // as they are.
            val isSearchActive = q.isNotEmpty()

            // The start icon always stays the search icon. The end close icon appears only while
            // the query is non-empty.
            searchInput.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_search,
                0,
                if (isSearchActive) R.drawable.ic_close else 0,
                0
            )

            if (isSearchActive) {
                viewModel.search(q)
            }
        }

        searchInput.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val inputManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(searchInput.windowToken, 0)

                // 검색 실행 후, 포커스를 제거하고 커서를 숨깁니다.
                searchInput.clearFocus()
                searchInput.isCursorVisible = false

                // Returning true consumes the search action. Any other action returns false and
                // falls through to default IME handling.
                true
            } else {
                false
            }
        }

        binding!!.newChatButton.onClick {
            findNavController().navigate(R.id.action_chats_to_users)
        }

        viewModel.error.observe(viewLifecycleOwner) { errorRes ->
            val errorMsg = errorRes?.let {
                requireContext().getString(it)
            }
            Log.e("ChatsFragment", "Error occurred: $errorMsg")
        }

        val session = AppGraph.authSession()
        // Runs on IO because the collection can block. Any emission of false shows the toast and
        // navigates to the splash screen. Both UI calls are switched to Main first, since they
        // touch views and navigation.
        MainScope().launch(Dispatchers.IO) {
            session.loggedIn().collect { isLoggedIn ->
                if (!isLoggedIn) {
                    withContext(Dispatchers.Main) {
                        Toasts.show("로그인이 필요합니다.")
                        findNavController().navigate(R.id.splashFragment)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val searchInput = binding!!.searchInput
        // Focus is restored only when a query is still present.
        if (searchInput.text.toString().isNotEmpty()) {
            searchInput.requestFocus()
        }
    }

    fun load() {
        lifecycleScope.launch {
            viewModel.chats.collect { items ->
                withContext(Dispatchers.Main) {
                    chatAdapter!!.submitChats(items)
                }
            }
        }
    }
}
