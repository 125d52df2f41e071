/*
 * Handles a tap on a chat row from one of two lists, and the constructor used sets a mode that
 * picks the path. In the paged chat list, a row whose timestamp contains a colon opens the chat
 * screen directly. Any other row opens a send dialog whose send button goes to
 * DialogSubmitFunction. In the multi-type list the send dialog always opens, filled from the
 * contact when one is known, and its send button goes to SendMessageHandler. The casts of host and
 * holder inside onClick are valid only because each constructor stores the matching types for its
 * mode.
 */
package app.list.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import com.ralnonor.bizli.R
import com.ralnonor.bizli.databinding.SendDialogBinding
import app.main.jobs.DialogDismissClickListener
import app.media.getSpacingPx
import app.media.navigateSafely
import app.media.setClickListenerWithTouch
import app.model.Contact
import app.model.UserChatInfo
import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder
import kotlin.jvm.internal.Ref

class ActionClickListener : View.OnClickListener {
    /**
     * Set to 0 by the first constructor and 1 by the second; onClick treats any value other than 0
     * as the second path.
     */
    private val mode: Int
    private val contact: Contact?
    private val item: UserChatInfo
    /**
     * Held as Any because the real type depends on mode: ContactListAdapter in mode 0,
     * ContactViewHolder in mode 1.
     */
    private val host: Any
    /**
     * ChatRowHolder in mode 0; in mode 1 this field holds a MultiTypeAdapter, not a view holder.
     */
    private val holder: Any

    constructor(
        item: UserChatInfo,
        host: ContactListAdapter,
        contact: Contact?,
        holder: ChatRowHolder
    ) {
        this.mode = 0
        this.item = item
        this.host = host
        this.contact = contact
        this.holder = holder
    }

    /**
     * The holder parameter here receives the adapter and host receives the view holder, the
     * reverse of the first constructor.
     */
    constructor(
        host: ContactViewHolder,
        contact: Contact?,
        item: UserChatInfo,
        holder: MultiTypeAdapter
    ) {
        this.mode = 1
        this.host = host
        this.contact = contact
        this.item = item
        this.holder = holder
    }

    override fun onClick(view: View) {
        val fallbackText = "Unknown"
        when (mode) {
            0 -> {
                val timestamp = item.timestamp
                val adapter = this.host as ContactListAdapter

                // This is the same colon test ContactListAdapter uses to decide whether a row
                // shows a parsed date, so a row showing a formatted time opens its chat and any
                // other row offers to send a first message.
                if (timestamp != null && timestamp.contains(":")) {
                    // The contact, possibly null, is published to floatingMenuState before the
                    // thread info is set and navigation starts.
                    adapter.viewModel.floatingMenuState.value = contact
                    val secondaryUser = item.toUserChatPreview()
                    adapter.viewModel.setThreadInfo(secondaryUser)
                    navigateSafely(adapter.navController, adapter.lifecycleOwner, R.id.chatScreen, null)
                } else {
                    // The dialog is built on the row's context, so it belongs to the screen
                    // showing the list.
                    val row = holder as ChatRowHolder
                    val dialog = DialogBuilder(row.context)

                    val dialogBinding = SendDialogBinding.inflate(LayoutInflater.from(row.context))
                    dialog.setView(dialogBinding.root)
                    val alertDialog = dialog.create()

                    // A transparent window background lets only the dialog layout's own shape
                    // show.
                    alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                    val name = item.userName
                    // Unlike the other path, this one uses only the chat item's fields, with no
                    // contact or "Unknown" fallback.
                    dialogBinding.nameText.setText(name)
                    val phone = item.userPhone
                    dialogBinding.numberText.setText(phone)

                    setClickListenerWithTouch(
                        dialogBinding.cancelButton,
                        DialogDismissClickListener(alertDialog, 1)
                    )
                    // DialogSubmitFunction in mode 0 reads the input and sends it, then handles
                    // the result through a mode 1 copy of itself.
                    setClickListenerWithTouch(
                        dialogBinding.sendButton,
                        DialogSubmitFunction(dialogBinding, adapter, item, contact, alertDialog, row)
                    )

                    // A failing show() is only logged, so the tap does nothing rather than crash;
                    // this path catches only NullPointerException, and the other path catches any
                    // Exception.
                    try {
                        alertDialog.show()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }
                }
            }

            else -> {
                // Created empty and shared with SendMessageHandler through the Ref, so both see
                // the same value.
                val inputText = Ref.ObjectRef<String>()

                val host = this.host as ContactViewHolder
                val dialog = DialogBuilder(host.context)
                val dialogBinding = SendDialogBinding.inflate(LayoutInflater.from(host.context))
                dialog.setView(dialogBinding.root)
                val alertDialog = dialog.create()

                alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                // The name prefers the contact, then the chat item, then "Unknown"; the phone
                // below follows the same order.
                val name = contact?.name ?: item.userName ?: fallbackText
                dialogBinding.nameText.setText(name)

                val phone = contact?.number ?: item.userPhone ?: fallbackText
                dialogBinding.numberText.setText(phone)

                // A contact picture is shown without padding. Otherwise the default account icon
                // gets getSpacingPx padding on every side, the same rule the list rows use.
                val resource = contact?.drawable
                if (null != resource) {
                    dialogBinding.avatar.setImageDrawable(resource)
                    dialogBinding.avatar.setPadding(0, 0, 0, 0)
                } else {
                    dialogBinding.avatar.setImageResource(R.drawable.account_circle_24px)
                    val padding = getSpacingPx()
                    dialogBinding.avatar.setPadding(padding, padding, padding, padding)
                }

                setClickListenerWithTouch(
                    dialogBinding.cancelButton,
                    DialogDismissClickListener(alertDialog, 2)
                )

                setClickListenerWithTouch(
                    dialogBinding.sendButton,
                    SendMessageHandler(inputText, dialogBinding, holder as MultiTypeAdapter, item, contact, alertDialog, host)
                )

                try {
                    alertDialog.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
