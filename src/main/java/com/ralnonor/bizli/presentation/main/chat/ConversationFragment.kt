/*
 * Shows one chat thread: a header with the contact's name and phone, the message history, and an
 * input bar with attachment preview, send, copy and delete actions. onCreate reads the contact's
 * id, name and phone from the arguments before onViewCreated uses them in the dial and settings
 * handlers. The companion LiveData values are static, so they outlive any one instance and any
 * code in the process can read or set them. onDestroyView resets them together with the shared
 * attachment, so a closed thread leaves no stale state behind. History loads once from
 * onViewCreated, and UserDataRestorer triggers another load after restoring the stored user.
 */
package com.ralnonor.bizli.presentation.main.chat

import adapter.MessageAdapter
import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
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
import androidx.recyclerview.widget.RecyclerView
import app.auth.reset.ClickHandler
import app.chat.callbacks.ConversationClickHandler
import app.chat.callbacks.ConversationLoader
import app.chat.callbacks.ConversationProgressHider
import app.chat.callbacks.ConversationResultCallback
import app.chat.callbacks.UserDataRestorer
import app.store.AppPreferences
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.auth.LoginActivity
import di.AppGraph
import extensions.onClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.Attachment
import screens.ConversationBinding
import ui.Toasts
import viewmodel.ChatViewModel
import viewutil.ViewLookup

class ConversationFragment : Fragment() {
    /**
     * Valid from onCreateView until onDestroyView; the many binding!! calls below rely on that
     * window.
     */
    var binding: ConversationBinding? = null
    val viewModel: ChatViewModel by activityViewModels()
    var messageAdapter: MessageAdapter? = null
    /** The history's adapter under the name the callbacks use. */
    val conversationSource get() = messageAdapter

    var contactId: String? = null
    var contactName: String? = null
    var contactPhone: String? = null
    /**
     * Registered while the fragment is being built, as ActivityResult requires. Only a denial is
     * handled here, and it shows a toast.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (!granted) {
            Toasts.show("취소되었습니다.")
        }
    }

    companion object {
        var isFirstLoad = false
        /**
         * Static and shared by all instances, so onDestroyView clears it to keep it from carrying
         * over to the next thread.
         */
        val pendingResult = MutableLiveData<Attachment?>(null)
        /**
         * Observed in onViewCreated to show or hide the loading card. Any code can set it.
         */
        val loadingState = MutableLiveData(false)
        /** The thread whose conversation is open: NotificationService posts no chat push for it. */
        val currentChatId = MutableLiveData<Int?>(null)
        /**
         * Set to null in onDestroyView, so a closed screen is no longer treated as the open
         * thread.
         */
        fun setActiveThreadId(threadId: Int?) { currentChatId.value = threadId }
        /** The open thread a chat push just arrived for (NotificationService): its pages reload. */
        val incomingMessage = MutableLiveData<Int?>(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131624002, container, false)
        // This uses the same missingId pattern as the other screens. The lookups at 289 and 309
        // only check that the views exist; their results are not passed to ConversationBinding.
        var missingId = 2131427501
        val callButton = ViewLookup.find(view, 2131427501) as ImageButton?
        if (callButton != null) {
            missingId = 2131427505
            val settingsButton = ViewLookup.find(view, 2131427505) as ImageButton?
            if (settingsButton != null) {
                missingId = 2131427514
                val previewCard = ViewLookup.find(view, 2131427514) as MaterialCardView?
                if (previewCard != null) {
                    missingId = 2131427516
                    val sendCard = ViewLookup.find(view, 2131427516) as MaterialCardView?
                    if (sendCard != null) {
                        missingId = 2131427544
                        val imageButton = ViewLookup.find(view, 2131427544) as ImageButton?
                        if (imageButton != null) {
                            missingId = 2131427609
                            val messageList = ViewLookup.find(view, 2131427609) as RecyclerView?
                            if (messageList != null) {
                                missingId = 2131427697
                                val loadingCard = ViewLookup.find(view, 2131427697) as MaterialCardView?
                                if (loadingCard != null) {
                                    missingId = 2131427698
                                    val inputContainer = ViewLookup.find(view, 2131427698) as FrameLayout?
                                    if (inputContainer != null) {
                                        missingId = 2131427774
                                        if ((ViewLookup.find(view, 2131427774) as LinearLayout?) != null) {
                                            missingId = 2131427793
                                            val progressBar = ViewLookup.find(view, 2131427793) as ProgressBar?
                                            if (progressBar != null) {
                                                missingId = 2131427847
                                                val messageInput = ViewLookup.find(view, 2131427847) as TextInputEditText?
                                                if (messageInput != null) {
                                                    missingId = 2131427918
                                                    val nameText = ViewLookup.find(view, 2131427918) as TextView?
                                                    if (nameText != null) {
                                                        missingId = 2131427921
                                                        val titleText = ViewLookup.find(view, 2131427921) as TextView?
                                                        if (titleText != null) {
                                                            missingId = 2131427983
                                                            val phoneText = ViewLookup.find(view, 2131427983) as TextView?
                                                            if (phoneText != null) {
                                                                missingId = 2131427985
                                                                val previewImage = ViewLookup.find(view, 2131427985) as ImageView?
                                                                if (previewImage != null) {
                                                                    missingId = 2131428104
                                                                    if ((ViewLookup.find(view, 2131428104) as LinearLayout?) != null) {
                                                                        val root = view as FrameLayout
                                                                        // The argument order must match
                                                                        // ConversationBinding's constructor, since most of
                                                                        // the arguments have the same view types.
                                                                        binding = ConversationBinding(
                                                                            root,
                                                                            callButton, settingsButton, previewCard, sendCard, imageButton,
                                                                            messageList, loadingCard, inputContainer, progressBar, messageInput,
                                                                            nameText, titleText, phoneText, previewImage
                                                                        )
                                                                        return root
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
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
        binding = null
        // The attachment is cleared on the activity-scoped view model, so the next conversation
        // opened in this activity starts without a leftover attachment.
        viewModel.attachment.value = null
        pendingResult.value = null
        setActiveThreadId(null)
        incomingMessage.value = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, the contact fields stay null and the login watcher below is never
        // started.
        arguments?.let {
            // 화면 전환 시 넘겨받은 값 추출!
            contactId = it.getString("id")
            contactName = it.getString("name")
            contactPhone = it.getString("phone")

            val session = AppGraph.authSession()
            // Any emission of false shows the toast and opens the sign-in screen. The UI
            // work is switched to Main because the collection runs on IO. This watcher is started
            // only when arguments are present.
            lifecycleScope.launch(Dispatchers.IO) {
                session.loggedIn().collect { isLoggedIn ->
                    if (!isLoggedIn) {
                        withContext(Dispatchers.Main) {
                            Toasts.show("로그인이 필요합니다.")
                            startActivity(Intent(requireContext(), LoginActivity::class.java))
                            activity?.finish()
                        }
                    }
                }
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 전화 아이콘 클릭 시
        binding!!.callButton.onClick {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            val callIntent = Intent(Intent.ACTION_DIAL).apply { data = "tel:$contactPhone".toUri() }
            startActivity(callIntent)
        }

        // 설정 아이콘 클릭 시
        binding!!.settingsButton.onClick {
            // The same three argument keys are passed on, so the settings screen gets the contact
            // that this screen received.
            val bundle = Bundle().apply {
                putString("id", contactId)
                putString("name", contactName)
                putString("phone", contactPhone)
            }
            findNavController().navigate(R.id.action_conversation_to_settings, bundle)
        }

        binding!!.imageButton.onClick {
            // Only requests the permission; the launcher's callback reacts just to a denial.
            permissionLauncher.launch(Manifest.permission.READ_MEDIA_IMAGES)
        }

        // Returning false leaves the touch unconsumed, so the children still get it after the
        // input loses focus.
        binding!!.inputContainer.setOnTouchListener { _, _ ->
            binding!!.messageInput.clearFocus()
            false
        }

        binding!!.previewCard.onClick {
            // Tapping the preview drops the chosen attachment.
            viewModel.attachment.value = null
        }

        binding!!.sendCard.onClick {
            // The clicked view is passed on to ConversationResultCallback with kind 4.
            ConversationResultCallback(this, 4)(it)
        }
        // Copy and delete share one handler class, told apart by kind 0 and kind 1.
        binding!!.copyButton.onClick(ConversationClickHandler(binding!!, this, 0))
        binding!!.deleteButton.onClick(ConversationClickHandler(binding!!, this, 1))
        // The header shows the thread's contact (ClickHandler kind 7). Without arguments, the
        // thread's phone is the one the call button dials.
        viewModel.threadInfoLiveData.observe(viewLifecycleOwner) {
            // The elvis operator keeps a phone number that already came from the arguments, so the
            // thread's number is used only when there is none.
            contactPhone = contactPhone ?: it?.phone
            ClickHandler(7, this, viewModel.floatingMenuState.value)(it)
        }

        val layoutManager = LinearLayoutManager(requireContext())

        // 아이템이 적을 때도 목록이 아래쪽부터 쌓이도록 합니다.
        layoutManager.stackFromEnd = true

        // 😈 리싸이클러뷰의 매니저 부분입니다.
        binding!!.messageList.layoutManager = layoutManager
        // 어댑터 연결
        messageAdapter = MessageAdapter(binding!!, viewModel)
        binding!!.messageList.adapter = messageAdapter

        // Loads with whatever state exists now. The restore below triggers another load once the
        // stored user is back.
        loadHistory()
        // The stored user (and, with arguments, the thread) is restored, which loads the history again.
        lifecycleScope.launch(Dispatchers.IO) { UserDataRestorer(AppPreferences.store(), this@ConversationFragment).restore() }
        // Launched in the view's scope, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { ConversationProgressHider(this@ConversationFragment).hide() }


        loadingState.observe(viewLifecycleOwner) { isLoading ->
            binding!!.loadingCard.isVisible = isLoading
        }
        // LiveData hands its current value to a new observer, so a thread id that is already set
        // also refreshes at once.
        incomingMessage.observe(viewLifecycleOwner) { if (it != null) conversationSource?.refresh() }
    }

    /**
     * The running history load; loadHistory cancels it before starting a new one.
     */
    private var historyJob: Job? = null

    /** Pages the current thread's messages into the adapter, replacing an earlier load. */
    fun loadHistory() {
        historyJob?.cancel()
        // The job lives in the fragment's scope but follows the view's lifecycle.
        // ConversationLoader restarts each time the view returns to STARTED, for example after
        // coming back from settings. Cancelling historyJob ends that loop.
        historyJob = lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // 이 블록 안의 코드는 Fragment가 활성 상태일 때만 자동으로 실행되며,
                // 화면이 가려지면 안전하게 멈춥니다.
                ConversationLoader(this@ConversationFragment).load()
            }
        }
    }
}
