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

/**
 * Selectors: 0 action result (refresh on success), 1 history flag, 2 back, 3 phone call, 4 send,
 * any other value the send result.
 */
class ConversationResultCallback(private val f: ConversationFragment, private val i: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val f = f
        when (i) {
            0 -> {
                val it = p1 as ApiResult
                if (it is SuccessResult) {
                    f.showSuccess(it.message)
                    f.conversationSource?.refresh()
                } else {
                    f.showError(it.message)
                }
            }
            1 -> {
                val it = p1 as Boolean
                // Only true loads history. isFirstLoad is set after loadHistory is called.
                if(it){
                    f.loadHistory()
                    ConversationFragment.isFirstLoad = true
                }
            }
            2 -> {
                f.findNavController().navigateUp()
            }
            3 -> {
                // Without CALL_PHONE the permission is requested through permissionLauncher.
                // ACTION_CALL starts only once the permission is granted.
                if (ActivityCompat.checkSelfPermission(f.requireContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.checkSelfPermission(f.requireContext(), Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED
                    ) {
                        // Permission is not granted, request for permission
                        f.permissionLauncher.launch(Manifest.permission.CALL_PHONE)
                    }
                }else{
                    // Permission is granted, make the phone call
                    val intent = Intent(Intent.ACTION_CALL)
                    intent.data = Uri.parse("tel:${f.viewModel.threadInfoLiveData.value?.phone}")
                    f.startActivity(intent)
                }
            }
            4 -> {
                // The send result comes back through this class with selector 5, which falls into
                // the else branch.
                f.viewModel.sendMessage(f.binding!!.messageInput.text.toString(), callback = ConversationResultCallback(f, 5))
                // The input is cleared right after sending, before the result arrives.
                f.binding!!.messageInput.setText("")
            }
            else -> {
                val it = p1 as ApiResult

                // isFirstLoad is set for every send result, whether it succeeded or failed.
                ConversationFragment.isFirstLoad = true
                when (val result = it) {
                    is MessageError -> {
                        f.showError(result.message)
                    }
                    is LoadingState -> {
                        // LoadingState is treated as an ended session, as in ChatsResultCallback.
                        f.showInfo("Season Expired")
                        f.startActivity(Intent(f.requireContext(), LoginActivity::class.java))
                        f.activity?.finish()
                    }
                    is SuccessResult -> {
                        f.conversationSource?.refresh()
                    }
                }
            }
        }
    }
}
