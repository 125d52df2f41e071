package app.model

import android.os.Parcelable
import app.local.NotificationEntity
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName as b_2

/**
 * Also the Room entity of table `notification`. Fields are @JvmField because the Room code in
 * dao/ reads them directly.
 */
@Parcelize
@Entity(tableName = "notification")
data class Notification(
    @JvmField
    @b_2("id") val id: String,
    @JvmField
    @b_2("title") val title: String,
    @JvmField
    @b_2("body") val body: String,
    @JvmField
    @b_2("type") val type: String,
    @JvmField
    @b_2("phone") val phone: String,
    @JvmField
    @b_2("redirect_url") val redirectUrl: String,
    @JvmField
    @b_2("image_link") val imageLink: String,
    @JvmField
    @b_2("is_seen") val isSeen: Boolean,
    @JvmField
    @b_2("time") val time: Long,
    @JvmField @PrimaryKey(autoGenerate = true)
    @b_2("room_id") val roomId: Long,
    @JvmField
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
