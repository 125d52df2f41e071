package com.ralnonor.bizli.presentation.main.chat

import app.list.ui.ChatMessageAdapter as MessageAdapter
import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.auth.reset.ClickHandler
import app.chat.callbacks.ConversationClickHandler
import app.chat.callbacks.ConversationLoader
import app.chat.callbacks.ConversationProgressHider
import app.chat.callbacks.ConversationResultCallback
import app.chat.callbacks.UserDataRestorer
import app.main.jobs.ConversationViewModel as ChatViewModel
import app.media.setClickListenerWithTouch as onClick
import app.media.showInfoToast
import app.store.AppPreferences
import com.ralnonor.bizli.R
import com.ralnonor.bizli.databinding.ConversationViewBinding
import com.ralnonor.bizli.presentation.auth.LoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ConversationFragment : Fragment() {
    var binding: ConversationViewBinding? = null
    val viewModel: ChatViewModel by activityViewModels()
    var messageAdapter: MessageAdapter? = null

    var contactId: String? = null
    var contactName: String? = null
    var contactPhone: String? = null
    /**
     * Registered as a property initializer so it exists before the fragment reaches CREATED, as
     * the Activity Result API requires. Only denial is reported here; a grant does nothing more in
     * this callback.
     */
    val pickerLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (!granted) {
            requireContext().showInfoToast("취소되었습니다.")
        }
    }

    /**
     * These values live on the class, not the instance. They are shared by every
     * ConversationFragment and outlive any single view. pendingResult is reset in onDestroyView,
     * and loadingState drives loadingCard visibility.
     */
    companion object {
        var isFirstLoad = false
        val pendingResult = MutableLiveData<Attachment?>(null)
        val loadingState = MutableLiveData(false)
        /** The thread whose conversation is open: NotificationService posts no chat push for it. */
        val currentChatId = MutableLiveData<Int?>(null)
        fun setActiveThreadId(threadId: Int?) { currentChatId.value = threadId }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ConversationViewBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // ChatViewModel is scoped to the activity, so the attachment would otherwise survive into
        // the next conversation screen. Both are cleared when this view goes away.
        viewModel.attachment.value = null
        pendingResult.value = null
        setActiveThreadId(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, the contact fields stay null and no login watcher is started.
        arguments?.let {
            // 화면 전환 시 넘겨받은 값 추출!
            contactId = it.getString("id")
            contactName = it.getString("name")
            contactPhone = it.getString("phone")

            val session = AppGraph.authSession()
            // Any emission of false shows the toast and opens the sign-in screen. This watcher is
            // started only when arguments are present, and stops with the fragment.
            lifecycleScope.launch {
                session.loggedIn().collect { isLoggedIn ->
                    if (!isLoggedIn) {
                        requireContext().showInfoToast("로그인이 필요합니다.")
                        startActivity(Intent(requireContext(), LoginActivity::class.java))
                        activity?.finish()
                    }
                }
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 전화 아이콘 클릭 시
        binding!!.callButton.onClick {
            // ACTION_DIAL only opens the dialer with the number filled in. It places no call, so
            // no call permission is involved.
            val callIntent = Intent(Intent.ACTION_DIAL).apply { data = "tel:${contactPhone ?: viewModel.threadInfoLiveData.value?.phone}".toUri() }
            startActivity(callIntent)
        }

        // 설정 아이콘 클릭 시
        binding!!.settingsButton.onClick {
            // These keys match the ones read in onCreate, so the settings screen receives the same
            // contact.
            val bundle = Bundle().apply {
                putString("id", contactId)
                putString("name", contactName)
                putString("phone", contactPhone)
            }
            findNavController().navigate(R.id.action_conversation_to_settings, bundle)
        }

        binding!!.imageButton.onClick {
            pickerLauncher.launch(Manifest.permission.READ_MEDIA_IMAGES)
        }

        binding!!.inputContainer.setOnTouchListener { _, _ ->
            binding!!.messageInput.clearFocus()
            false
        }

        binding!!.previewCard.onClick {
            // Tapping the preview removes the pending attachment.
            viewModel.attachment.value = null
        }

        binding!!.sendCard.onClick(ConversationResultCallback(this, 4))
        binding!!.copyButton.onClick(ConversationClickHandler(binding!!, this, 0))
        binding!!.deleteButton.onClick(ConversationClickHandler(binding!!, this, 1))
        // The header shows the thread's contact (ClickHandler kind 7).
        viewModel.threadInfoLiveData.observe(viewLifecycleOwner) { ClickHandler(7, this, viewModel.floatingMenuState.value)(it) }

        val layoutManager = LinearLayoutManager(requireContext())

        // 아이템이 적을 때도 목록이 아래쪽부터 쌓이도록 합니다.
        layoutManager.stackFromEnd = true

        // 😈 리싸이클러뷰의 매니저 부분입니다.
        binding!!.messageList.layoutManager = layoutManager
        // 어댑터 연결
        messageAdapter = MessageAdapter(binding!!, viewModel)
        binding!!.messageList.adapter = messageAdapter

        loadHistory()
        // The stored user (and, with arguments, the thread) is restored, which loads the history again.
        lifecycleScope.launch(Dispatchers.IO) { UserDataRestorer(AppPreferences.store(), this@ConversationFragment).restore() }
        viewLifecycleOwner.lifecycleScope.launch { ConversationProgressHider(this@ConversationFragment).hide() }

        // Because loadingState is shared on the class, a value set from anywhere shows or hides
        // the card here.
        loadingState.observe(viewLifecycleOwner) { isLoading ->
            binding!!.loadingCard.isVisible = isLoading
        }
    }

    private var historyJob: Job? = null

    /** Pages the current thread's messages into the adapter, replacing an earlier load. */
    fun loadHistory() {
        historyJob?.cancel()
        historyJob = viewLifecycleOwner.lifecycleScope.launch {
            ConversationLoader(this@ConversationFragment).load()
        }
    }
}
