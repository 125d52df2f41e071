/*
 * Callback for the send dialog, whose behaviour is fixed by the constructor used. In mode 0 it is
 * the send-button handler: it reads the input, and if it is non-empty it calls
 * viewModel.sendMessage with a mode 1 copy of itself as the result callback. It then clears the
 * input and swaps the form for the progress bar. Modes 1 and 2 receive an ApiResult. On
 * SuccessResult they build a SecondaryUser carrying the returned thread id, set the thread info
 * and the floating-menu contact, navigate and dismiss the dialog; on any other result they restore
 * the form and show the error. Mode 1 serves ContactListAdapter rows and mode 2 serves
 * MultiTypeAdapter rows.
 */
package app.list.ui

import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import android.app.Dialog
import com.ralnonor.bizli.R
import com.ralnonor.bizli.databinding.SendDialogBinding
import app.media.ApiResult
import app.media.SuccessResult
import app.media.navigateSafely
import app.media.setInvisible
import app.media.showError
import app.media.showView
import app.model.Contact
import app.model.SecondaryUser
import app.model.UserChatInfo
import app.main.jobs.ConversationViewModel
import app.util.AppLogger

class DialogSubmitFunction : Function1<Any, Unit> {
    private val mode: Int

    private val binding: SendDialogBinding
    private val entry: UserChatInfo
    /**
     * Stored under general types; each branch of invoke casts owner and holder back to the types
     * its constructor took.
     */
    private val owner: RecyclerView.Adapter<*>
    private val holder: RecyclerView.ViewHolder
    private val dialog: Dialog
    private val contact: Contact?

    constructor(
        binding: SendDialogBinding,
        owner: ContactListAdapter,
        entry: UserChatInfo,
        contact: Contact?,
        dialog: Dialog,
        holder: ChatRowHolder
    ) {
        mode = 0

        this.binding = binding
        this.owner = owner
        this.entry = entry
        this.contact = contact
        this.dialog = dialog
        this.holder = holder
    }

    /**
     * This constructor takes the same types as the first in a different order, and that order is
     * what makes Kotlin pick it and set mode 1.
     */
    constructor(
        owner: ContactListAdapter,
        contact: Contact?,
        entry: UserChatInfo,
        dialog: Dialog,
        binding: SendDialogBinding,
        holder: ChatRowHolder
    ) {
        mode = 1

        this.owner = owner
        this.contact = contact
        this.entry = entry
        this.dialog = dialog
        this.binding = binding
        this.holder = holder
    }

    /**
     * Mode 2 stores a ContactViewHolder as holder, so its error path casts to that rather than
     * ChatRowHolder.
     */
    constructor(
        owner: MultiTypeAdapter,
        entry: UserChatInfo,
        contact: Contact?,
        alertDialog: Dialog,
        dialogBinding: SendDialogBinding,
        host: ContactViewHolder
    ) {
        mode = 2

        this.owner = owner
        this.entry = entry
        this.contact = contact
        this.dialog = alertDialog
        this.binding = dialogBinding
        this.holder = host
    }

    override fun invoke(p1: Any) {
        when (mode) {
            0 -> {
                // In mode 0 the argument p1 is ignored; only the typed text matters.
                val message = binding.messageInput.text.toString()
                AppLogger.log("DialogLayoutSendBinding: $message")

                // Empty input does nothing: no request is made and the dialog stays as it is.
                if (message.length > 0) {
                    val adapter = owner as ContactListAdapter
                    val viewModel = adapter.viewModel

                    val holder = holder as ChatRowHolder
                    // The callback gets the same dialog and binding so the result can restore or
                    // dismiss this dialog.
                    val callback = DialogSubmitFunction(adapter, contact, entry, dialog, binding, holder)

                    viewModel.sendMessage(message, entry.userPhone, callback)

                    // The input is cleared before the result arrives, so after a failure the form
                    // returns empty.
                    binding.messageInput.setText("")
                    setInvisible(binding.form)
                    showView(binding.progressBar)
                }
            }

            1 -> {
                val result = p1 as ApiResult
                if (result is SuccessResult) {
                    val adapter = owner as ContactListAdapter

                    val viewModel = adapter.viewModel
                    viewModel.floatingMenuState.value = contact
                    val tagEntry = entry.toUserChatPreview()
                    // The success payload is cast to Int? and used as the thread id, so it must be
                    // an Int or null.
                    val secondaryUser = SecondaryUser.copyWithThreadId(tagEntry, result.data as Int?)
                    adapter.viewModel.setThreadInfo(secondaryUser)

                    val controller = adapter.navController
                    // Mode 1 navigates to conversationScreen, while mode 2 below and
                    // ActionClickListener navigate to chatScreen.
                    navigateSafely(controller, adapter.lifecycleOwner, R.id.conversationScreen, null)
                    dialog.dismiss()
                } else {
                    showView(binding.form)
                    setInvisible(binding.progressBar)

                    val ctx = (holder as ChatRowHolder).context
                    showError(ctx, result.message)
                }
            }

            else -> {
                val result = p1 as ApiResult
                if (result is SuccessResult) {
                    val adapter = owner as MultiTypeAdapter

                    val tagEntry = entry.toUserChatPreview()
                    val secondaryUser = SecondaryUser.copyWithThreadId(tagEntry, result.data as Int?)
                    val viewModel = adapter.viewModel as ConversationViewModel
                    viewModel.setThreadInfo(secondaryUser)
                    viewModel.floatingMenuState.value = contact

                    val controller = adapter.navigator as NavController
                    // lifecycleOwner is forced non-null, so mode 2 requires the adapter to have
                    // one set.
                    controller.navigateSafely(adapter.lifecycleOwner!!, R.id.chatScreen, null)
                    dialog.dismiss()
                } else {
                    showView(binding.form)
                    setInvisible(binding.progressBar)

                    val ctx = (holder as ContactViewHolder).context
                    showError(ctx, result.message)
                }
            }
        }

        return Unit
    }
}
