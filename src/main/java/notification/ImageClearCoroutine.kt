/*
 * Suspending function over a notification item binding; calling it changes nothing.
 */
package notification

import com.ralnonor.bizli.databinding.NotificationItemBinding

suspend fun imageClearCoroutine(binding: NotificationItemBinding) {
}
