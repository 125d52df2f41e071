/*
 * Shows the user's chat list with a search box that swaps the list for a results list.
 * onCreateView builds ChatsBinding, and every later step in this class reaches the views through
 * it until onDestroyView clears it. onViewCreated sets up the list adapter, restores the stored
 * user and hides the progress bar. It also observes search results, reloads chat pages whenever
 * the view reaches STARTED, and watches the login session so that a sign-out opens the sign-in
 * screen. The load() method cancels the previous loadJob before it launches LoadChatsCoroutine, so
 * only the newest page load keeps running.
 */
package com.ralnonor.bizli.presentation.main.chat

import adapter.ChatListAdapter
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import app.chat.callbacks.ChatsResultCallback
import app.chat.callbacks.HideProgressDelayCoroutine
import app.chat.callbacks.LoadChatsCoroutine
import app.chat.callbacks.RestoreUserCoroutine
import app.chat.callbacks.SearchActionListener
import app.store.AppPreferences
import bindings.ChatsBinding
import com.google.android.material.textfield.TextInputEditText
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.auth.LoginActivity
import dagger.hilt.android.AndroidEntryPoint
import di.AppGraph
import extensions.onClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permissions.PermissionStatus
import routing.FragmentRouting
import ui.Toasts
import viewmodel.ChatViewModel
import viewutil.ViewLookup

@AndroidEntryPoint
class ChatsFragment : Fragment() {
    /**
     * Set only by a successful onCreateView and cleared in onDestroyView, so every binding!! below
     * assumes the view currently exists.
     */
    var binding: ChatsBinding? = null
    /**
     * Scoped to the host activity, so other fragments in that activity that also use
     * activityViewModels get this same ChatViewModel and see its LiveData values.
     */
    val viewModel: ChatViewModel by activityViewModels()
    var chatAdapter: ChatListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(2131623999, container, false)
        // missingId always holds the ID of the lookup in progress. When a lookup returns null, the
        // method falls through to the throw below. For example, if the chat list lookup fails,
        // missingId is still 2131427577 and the message names that resource.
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
                                // The cast throws ClassCastException if the layout's root is not a
                                // FrameLayout.
                                val root = view as FrameLayout
                                binding = ChatsBinding(root, newChatButton, chatList, progressBar, titleText, searchInput, resultList)
                                return root
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the ID into its package:type/name form for the message, and it
        // throws Resources.NotFoundException if the ID is unknown.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Contacts load here only when the permission is already granted; this screen never asks
        // for it.
        if (PermissionStatus.of(requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            viewModel.loadContacts(context)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter is rebuilt for each new view and gets the view lifecycle owner, so its
        // observers follow the view and not the fragment.
        chatAdapter = ChatListAdapter(binding!!.root, FragmentRouting.controllerOf(this), viewModel, viewLifecycleOwner)
        binding!!.chatList.adapter = chatAdapter
        // The stored user is restored into the view model, then load() pages the chats.
        lifecycleScope.launch(Dispatchers.IO) { RestoreUserCoroutine(AppPreferences.store(), this@ChatsFragment)() }
        // Launched in the view's scope, so it is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { HideProgressDelayCoroutine(this@ChatsFragment)() }
        // Search results (ChatsResultCallback 0) replace the results list's adapter; an earlier
        // screen's result is not replayed.
        viewModel.authResultLiveData.value = null
        viewModel.authResultLiveData.observe(viewLifecycleOwner) { if (it != null) ChatsResultCallback(this, 0)(it) }

        viewLifecycleOwner.lifecycleScope.launch {
            // The block runs again every time the view returns to STARTED, for example when coming
            // back from a conversation. load() launches its own job in the view scope, so that job
            // is not stopped when the view drops below STARTED; only the next load() or the view's
            // destruction cancels it.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                load()
            }
        }

        val searchInput = binding!!.searchInput
        // Fires on every edit. Only non-empty text switches the lists and searches. Emptying the
        // field changes the drawables alone.
        searchInput.addTextChangedListener { text ->
            val q = text.toString()
            val isSearchActive = q.isNotEmpty()

            // The relative slots are start, top, end and bottom, and 0 means no drawable. The
            // search icon always stays at the start, and the close icon appears at the end only
            // while there is text.
            searchInput.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_search,
                0,
                if (isSearchActive) R.drawable.ic_close else 0,
                0
            )

            if (isSearchActive) {
                binding!!.chatList.visibility = View.INVISIBLE
                binding!!.resultsList.visibility = View.VISIBLE
                // A search runs on every keystroke: typing "ab" calls search("a") and then
                // search("ab").
                viewModel.search(q)
            }
        }

        // The IME search action runs the search at once (SearchActionListener 0).
        searchInput.setOnEditorActionListener(SearchActionListener(this, binding!!, 0))

        binding!!.newChatButton.onClick {
            findNavController().navigate(R.id.action_chats_to_users)
        }

        // Errors are only written to the log; the screen shows nothing for them.
        viewModel.error.observe(viewLifecycleOwner) { errorMsg ->
            Log.e("ChatsFragment", "Error occurred: $errorMsg")
        }

        val session = AppGraph.authSession()
        // Runs on IO because the collection can block. Any emission of false shows the toast and
        // opens the sign-in screen. Both UI calls are switched to Main first, since they
        // touch views and navigation.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // The collection lasts as long as the view scope. Each false emission repeats the
            // toast and starts another sign-in activity.
            session.loggedIn().collect { isLoggedIn ->
                if (!isLoggedIn) {
                    withContext(Dispatchers.Main) {
                        Toasts.show("로그인이 필요합니다.")
                        startActivity(Intent(requireContext(), LoginActivity::class.java))
                        // Finishing the host activity keeps the back button from returning to this
                        // screen while signed out.
                        activity?.finish()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val searchInput = binding!!.searchInput
        // A non-empty query means the results list is showing, so the field gets focus back when
        // the screen resumes.
        if (searchInput.text.toString().isNotEmpty()) {
            searchInput.requestFocus()
        }
    }

    /**
     * The most recent chat-list load. load() uses it to cancel a load that is still running.
     */
    private var loadJob: Job? = null

    /** Pages the chat list (api/chat-list) into the adapter, replacing an earlier load. */
    fun load() {
        loadJob?.cancel()
        loadJob = viewLifecycleOwner.lifecycleScope.launch { LoadChatsCoroutine(this@ChatsFragment)() }
    }

    /**
     * Same as load(), under a second name.
     */
    fun launchLoad() = load()
}
