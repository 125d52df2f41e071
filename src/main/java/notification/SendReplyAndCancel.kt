/*
 * Sends the reply text to the phone through the receiver's message repository, dismisses the
 * notification named by the payload and shows a toast for any error message.
 */
package notification

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.media.MessageError
import app.media.showInfoToast
import app.model.User
import com.ralnonor.bizli.presentation.main.notification.NotificationReceiver

suspend fun sendReplyAndCancel(
    receiver: NotificationReceiver,
    userData: User,
    phone: String?,
    reply: String?,
    payload: String?,
    context: Context
) {
    // A null token, phone or reply becomes an empty string and does not stop the send.
    val message = receiver.messageRepository.sendMessage(userData.token.orEmpty(), phone.orEmpty(), reply.orEmpty())
    // The payload carries the id of the notification to dismiss
    val notificationId = payload?.toIntOrNull()
    // A missing or non-numeric payload such as "abc" skips the cancel, while "42" cancels untagged
    // notification 42.
    if (notificationId != null) {
        NotificationManagerCompat.from(context).cancel(null, notificationId)
    }
    // The dismissal comes before this check, so a failed send still removes the notification.
    if (message is MessageError) {
        context.showInfoToast(message.message)
    }
}
