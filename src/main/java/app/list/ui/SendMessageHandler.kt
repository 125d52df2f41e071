/*
 * Sends the text typed in the send dialog to a chat thread, passing DialogSubmitFunction, built
 * with the dialog and its binding, as sendMessage's callback. The dialog then swaps its form for a
 * progress bar.
 */
package app.list.ui

import android.app.Dialog
import android.view.View
import app.util.AppLogger
import app.main.jobs.ConversationViewModel
import app.media.setInvisible
import app.media.showView
import app.model.Contact
import app.model.UserChatInfo
import com.ralnonor.bizli.databinding.SendDialogBinding
import kotlin.jvm.internal.Ref

class SendMessageHandler(
    private val inputText: Ref.ObjectRef<String>,
    private val dialogBinding: SendDialogBinding,
    private val adapter: MultiTypeAdapter,
    private val item: UserChatInfo,
    private val contact: Contact?,
    private val dialog: Dialog,
    private val holder: ContactViewHolder
): (View) -> Unit {
    override fun invoke(view: View) {
        // The text is written to the shared reference so the holder of that reference sees the
        // latest input.
        inputText.element = dialogBinding.messageInput.text.toString()
        AppLogger.log("DialogLayoutSendBinding: ${inputText.element}")
        // Only an empty string is skipped; input of just spaces is still sent.
        if (inputText.element.isNotEmpty()) {
            (adapter.viewModel as ConversationViewModel).apply {
                sendMessage(
                    message = inputText.element,
                    phone = item.userPhone,
                    callback = DialogSubmitFunction(
                        adapter,
                        item,
                        contact,
                        dialog,
                        dialogBinding,
                        holder
                    )
                )
                // The message was already passed as a String, so clearing the input afterwards
                // doesn't change what is sent.
                setThreadInfo(null)
                dialogBinding.messageInput.setText("")
                dialogBinding.form.setInvisible()
                dialogBinding.progressBar.showView()
            }
        }
    }

}
