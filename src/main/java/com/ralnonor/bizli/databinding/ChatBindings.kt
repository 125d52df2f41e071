package com.ralnonor.bizli.databinding

import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.ralnonor.bizli.R

// Bindings of the chat screens, built by their fragments from views looked up by id; the views the
// fragments do not look up are found here under the names the helper classes read.

/** Chat list (layout chats). */
class ChatsBinding(
    @get:JvmName("rootView") val root: FrameLayout,
    val newChatButton: ImageButton,
    val chatList: RecyclerView,
    val progressBar: ProgressBar,
    val titleText: TextView,
    val searchInput: TextInputEditText,
    val resultList: RecyclerView,
) : ViewBinding {
    override fun getRoot() = root
    val resultsList get() = resultList
    val emptyText: TextView = root.findViewById(R.id.emptyText)
}

/** Conversation (layout conversation_view). */
class ConversationViewBinding(
    @get:JvmName("rootView") val root: FrameLayout,
    val callButton: ImageButton,
    val settingsButton: ImageButton,
    val previewCard: MaterialCardView,
    val sendCard: MaterialCardView,
    val imageButton: ImageButton,
    val messageList: RecyclerView,
    val loadingCard: MaterialCardView,
    val inputContainer: FrameLayout,
    val progressBar: ProgressBar,
    val messageInput: TextInputEditText,
    val nameText: TextView,
    val titleText: TextView,
    val phoneText: TextView,
    val previewImage: ImageView,
) : ViewBinding {
    override fun getRoot() = root
    val numberText get() = phoneText
    val avatarImage: ImageView = root.findViewById(R.id.avatarImage)
    val loadingWavy: ProgressBar = root.findViewById(R.id.loadingWavy)
    val noHistory: TextView = root.findViewById(R.id.noHistory)
    val menuContainer: FrameLayout = root.findViewById(R.id.menuContainer)
    val floatingMenu: LinearLayout = root.findViewById(R.id.floatingMenu)
    val copyButton: Button = root.findViewById(R.id.copyButton)
    val deleteButton: Button = root.findViewById(R.id.deleteButton)
    val progressView get() = loadingWavy
    val emptyStateView get() = noHistory
}

/** New chat's user list (layout list_screen); the last argument is not read. */
class ListScreenBinding(
    @get:JvmName("rootView") val root: FrameLayout,
    val backButton: ImageButton,
    val progressBar: ProgressBar,
    val userList: RecyclerView,
    @Suppress("unused") kind: Int,
) : ViewBinding {
    override fun getRoot() = root
}
