/*
 * Starts sending a notification reply only when the user holds a token beginning with "Bearer ".
 */
package notification

import android.content.Context
import app.model.User
import com.ralnonor.bizli.presentation.main.notification.NotificationReceiver
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

suspend fun replyIfSignedIn(
    userData: User?,
    receiver: NotificationReceiver,
    phone: String?,
    reply: String?,
    payload: String?,
    context: Context
) {
    if (userData != null && userData.token?.startsWith("Bearer ") == true) {
        // The send runs in a new main-thread coroutine, so this function returns before the
        // message is sent and the caller cannot await it.
        MainScope().launch {
            sendReplyAndCancel(receiver, userData, phone, reply, payload, context)
        }
    }
}
