package app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserChatInfo(
    val threadId: Int?,
    val userId: Int?,
    val userName: String?,
    val userPhone: String?,
    val lastMessage: String?,
    val timestamp: String?,
    val deletedAt: String?
) : Parcelable {
    // Utility: Convert to preview model
    fun toUserChatPreview(): SecondaryUser {
        // Only the thread, user id, name and phone are passed on; lastMessage, timestamp and
        // deletedAt are dropped. The conversation reads threadId, name and phone.
        return SecondaryUser(
            vendorThreadId = threadId,
            vendorId = userId,
            userName = userName,
            userPhone = userPhone,
            threadId = threadId,
            name = userName,
            phone = userPhone,

        )
    }
}
