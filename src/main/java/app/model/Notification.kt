package app.model

import android.os.Parcelable
import app.local.NotificationEntity
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName as b_2

@Parcelize
data class Notification(
    @b_2("id") val id: String,
    @b_2("title") val title: String,
    @b_2("body") val body: String,
    @b_2("type") val type: String,
    @b_2("phone") val phone: String,
    @b_2("redirect_url") val redirectUrl: String,
    @b_2("image_link") val imageLink: String,
    @b_2("is_seen") val isSeen: Boolean,
    @b_2("time") val time: Long,
    @b_2("room_id") val roomId: Long,
    @b_2("topic") val topic: String
) : Parcelable {
    /**
     * Every field gets an empty string, false or 0, so a Notification built this way has time 0
     * and roomId 0.
     */
    constructor() : this(
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        false,
        0,
        0,""
    )

    /**
     * Arguments are positional, so reordering parameters in either class silently swaps same-typed
     * values, such as the String fields.
     */
    fun toRecord(): NotificationEntity {
        return NotificationEntity(
            id,
            title,
            body,
            type,
            phone,
            redirectUrl,
            imageLink,
            isSeen,
            time,
            roomId,
            topic
        )
    }
}
