package notification

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.media.MessageError
import app.media.showInfoToast as showError
import app.model.User
import com.ralnonor.bizli.presentation.main.notification.NotificationReceiver

suspend fun cancelNotificationCoroutine(
    receiver: NotificationReceiver,
    userData: User,
    token: String?,
    action: String?,
    payload: String?,
    context: Context
) {
    val message = receiver.messageRepository.sendMessage(userData.token.orEmpty(), token.orEmpty(), action.orEmpty())
    // The payload carries the id of the notification to dismiss
    val payloadInt = payload?.toIntOrNull()
    if (payloadInt != null) {
        // A null tag cancels the notification posted with this id and no tag.
        NotificationManagerCompat.from(context).cancel(null, payloadInt.toInt())
    }
    if (message is MessageError) {
        context.showError(message.message)
    }
}
