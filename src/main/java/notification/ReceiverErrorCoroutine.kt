/*
 * Suspending error hook for a notification reply; it takes the reply details and does nothing.
 */
package notification

import android.content.Context
import com.ralnonor.bizli.presentation.main.notification.NotificationReceiver

suspend fun receiverErrorCoroutine(
    receiver: NotificationReceiver,
    phone: String?,
    reply: String?,
    payload: String?,
    context: Context
) {
}
