package app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Another user of the app: a transfer recipient, a chat contact or a chat thread. */
@Parcelize
data class SecondaryUser(
    val name: String? = null,
    val phone: String? = null,
    val type: String? = null,
    val transferType: String? = null,
    val number: String? = null,
    val userName: String? = null,
    val userPhone: String? = null,
    val threadId: Int? = null,
    val vendorThreadId: Int? = null,
    val vendorId: Int? = null,
    val title: String? = null,
    val avatar: String? = null,
) : Parcelable {
    companion object {
        /** The user with the thread id a chat request returned. */
        fun copyWithThreadId(user: SecondaryUser, threadId: Int?) = user.copy(threadId = threadId)
    }
}
