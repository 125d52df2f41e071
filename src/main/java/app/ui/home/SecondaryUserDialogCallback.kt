/*
 * Drives the chat-send dialog's two steps, chosen by type: the six-argument constructor sets type
 * 1 for the send click, and the primary constructor leaves type 0 for the send result. On a click
 * with non-empty text, it sends the message to the looked-up user's phone and passes a new
 * primary-constructed instance as the result callback. It then clears the thread info, empties the
 * field and swaps the form for a progress bar. When the result arrives, success stores thread info
 * and navigates on, a LoadingState goes to login, and anything else restores the form and shows
 * the error.
 */
package app.ui.home

import android.app.AlertDialog
import android.content.Intent
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.google.android.material.textfield.TextInputEditText
import com.ralnonor.bizli.databinding.DialogChatSendBinding
import app.util.AppLogger
import app.main.jobs.ConversationViewModel
import app.media.ApiResult
import app.media.LoadingState
import app.media.SuccessResult
import app.media.navigateTo
import app.media.setInvisible
import app.media.showErrorFragmentToast
import app.media.showInfoFragmentToast
import app.media.showView
import app.model.Contact
import app.model.SecondaryUser
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.main.home.SearchContactFragment

class SecondaryUserDialogCallback(
    private val result: ApiResult,
    private val selectedUser: Contact?,
    private val fragment: SearchContactFragment,
    private val dialog: AlertDialog,
    private val layoutBinding: DialogChatSendBinding,
    private val viewModelDelegate: Lazy<ConversationViewModel>,
):(Any?)->Unit{

    /**
     * init sets this to 0. The secondary constructor's body runs after init, so its assignment of
     * 1 is the value that remains.
     */
    private var type:Int

    constructor(
        layoutBinding: DialogChatSendBinding,
        result: ApiResult,
        conversationViewModel: Lazy<ConversationViewModel>,
        selectedUser: Contact?,
        fragment: SearchContactFragment,
        dialog: AlertDialog
    ) :this(result, selectedUser, fragment, dialog, layoutBinding, conversationViewModel) {
        type=1
    }

    init {
        type=0
    }
    override fun invoke(value: Any?) {
        when(type){
            0->{
                // This is a checked cast, so a value that is not an ApiResult throws
                // ClassCastException.
                val secondResult=value as ApiResult
                if (secondResult is SuccessResult) {
                    // The first lookup result supplies the SecondaryUser. The copy carries the
                    // send result's data as an Int thread id, or null when that data is null.
                    viewModelDelegate.value.setThreadInfo(
                        ((result as SuccessResult).data as SecondaryUser).copy(threadId = (secondResult.data as Number?)?.toInt())
                    )

                    viewModelDelegate.value.floatingMenuState.value = selectedUser
                    // Navigation happens only when the fragment has a destination, but the dialog
                    // is dismissed and the scan result cleared either way.
                    fragment.destination?.let { fragment.navigateTo(it,null) }
                    dialog.dismiss()
                    fragment.viewModel.clearScanResult()
                }
                else if(secondResult is LoadingState){
                    fragment.showInfoFragmentToast("Season Expired")
                    fragment.startActivity(Intent(fragment.requireContext(),LoginActivity::class.java))
                    fragment.activity?.finish()
                }
                 else {
                    (layoutBinding.contentLayout as LinearLayout).showView()
                    (layoutBinding.progressOrEmpty as ProgressBar).setInvisible()
                    // Only results that are neither SuccessResult nor LoadingState reach here, so
                    // the form and its progress bar are swapped back before the error toast.
                    fragment.showErrorFragmentToast(secondResult.message)
                }
            }
            else->{
                val message = (layoutBinding.emptyOrMessage as TextInputEditText).text.toString()
                AppLogger.instance.log("DialogLayoutSendBinding: $message")
                // Empty text does nothing, so the dialog stays open with the form visible.
                if (message.isNotEmpty()) {
                    viewModelDelegate.value.sendMessage(message,((result as SuccessResult).data as SecondaryUser).phone,
                        SecondaryUserDialogCallback(result,selectedUser,fragment,dialog,layoutBinding,viewModelDelegate)
                    )
                    // Thread info is cleared right after sendMessage is called. The type-0
                    // callback sets it again on a successful result.
                    viewModelDelegate.value.setThreadInfo(null)
                    (layoutBinding.emptyOrMessage as TextInputEditText).setText("")
                    (layoutBinding.contentLayout as LinearLayout).setInvisible()
                    (layoutBinding.progressOrEmpty as ProgressBar).showView()
                }
            }
        }


    }


}
