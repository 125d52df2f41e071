/*
 * Subscribes the device to two messaging topics for a user: one built from the user's id and one
 * built from the user's type. A null user does nothing.
 */
package app.main.jobs

import com.google.firebase.messaging.FirebaseMessaging
import app.model.User

class SubscribeTopicsLambda(
    private val user: Any?
) {
    suspend operator fun invoke() {
        user?.let {
            val currentUser = it as User

            val messagingInstance = FirebaseMessaging.getInstance()
            messagingInstance.subscribeToTopic("RFL-BIZLI-${currentUser.id}")

            val typeMessagingInstance = FirebaseMessaging.getInstance()
            val clientTopic = "RFL-BIZLI-${currentUser.type}"
            // Subscribe the messaging instance to this topic
            typeMessagingInstance.subscribeToTopic(clientTopic)
        }
    }
}
