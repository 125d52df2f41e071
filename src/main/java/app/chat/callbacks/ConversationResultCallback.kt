/*
 * Handles results and UI events for ConversationFragment, switching on a mode fixed at
 * construction. Mode 0 reports an action result and refreshes the conversation. Mode 1 starts
 * history loading and mode 2 navigates up. Mode 3 places a phone call, and mode 4 sends the typed
 * message. Any other mode handles a send result. Mode 4 passes a new mode-5 instance to
 * sendMessage, so send results come back into the else branch.
 */
package app.chat.callbacks

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.app.ActivityCompat
import androidx.navigation.fragment.findNavController
import app.media.ApiResult
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.showError
import app.media.showInfo
import app.media.showSuccess
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.main.chat.ConversationFragment

class ConversationResultCallback(private val fragment: ConversationFragment, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                // Both branches read result.message, so success and failure each show a message.
                val result = value as ApiResult
                if (result is SuccessResult) {
                    fragment.showSuccess(result.message)
                    // conversationSource is nullable, and the refresh is skipped when it is not
                    // set.
                    fragment.conversationSource?.refresh()
                } else {
                    fragment.showError(result.message)
                }
            }
            1 -> {
                val loadHistory = value as Boolean
                if(loadHistory){
                    fragment.loadHistory()
                    // isFirstLoad lives in the companion, so it is shared by all
                    // ConversationFragment instances. It is set only when history loading was
                    // requested, after loadHistory is called.
                    ConversationFragment.isFirstLoad = true
                }
            }
            2 -> {
                fragment.findNavController().navigateUp()
            }
            3 -> {
                // Without CALL_PHONE the permission is requested through permissionLauncher.
                // ACTION_CALL starts only once the permission is granted.
                if (ActivityCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED
                    ) {
                        // Permission is not granted, request for permission
                        fragment.permissionLauncher.launch(Manifest.permission.CALL_PHONE)
                    }
                }else{
                    // Permission is granted, make the phone call
                    val intent = Intent(Intent.ACTION_CALL)
                    intent.data = Uri.parse("tel:${fragment.viewModel.threadInfoLiveData.value?.phone}")
                    fragment.startActivity(intent)
                }
            }
            4 -> {
                // The text is read here, before the input is cleared on the next line. Clearing
                // first would send an empty message.
                fragment.viewModel.sendMessage(fragment.binding!!.messageInput.text.toString(), callback = ConversationResultCallback(fragment, 5))
                fragment.binding!!.messageInput.setText("")
            }
            else -> {
                val apiResult = value as ApiResult

                // The flag is set before the result is checked, so errors and expired sessions set
                // it too.
                ConversationFragment.isFirstLoad = true
                when (val result = apiResult) {
                    is MessageError -> {
                        fragment.showError(result.message)
                    }
                    is LoadingState -> {
                        // An expired session opens LoginActivity and finishes the hosting
                        // activity, as on the chats screen.
                        fragment.showInfo("Season Expired")
                        fragment.startActivity(Intent(fragment.requireContext(), LoginActivity::class.java))
                        fragment.activity?.finish()
                    }
                    is SuccessResult -> {
                        // Only success refreshes the conversation, so a sent message appears after
                        // the server accepts it.
                        fragment.conversationSource?.refresh()
                    }
                }
            }
        }
    }
}
