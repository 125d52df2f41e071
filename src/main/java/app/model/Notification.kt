/*
 * Describes one notification that Gson reads from JSON by its SerializedName keys, Room stores as
 * a row of table `notification`, and Parcelize lets travel in an Android Parcel. toRecord copies
 * every field into a NotificationEntity, the separate local form of the same data.
 */
package app.model

import android.os.Parcelable
import app.local.NotificationEntity
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * Also the Room entity of table `notification`. Fields are @JvmField because the Room code in
 * dao/ reads them directly.
 */
@Parcelize
@Entity(tableName = "notification")
data class Notification(
    @JvmField
    @SerializedName("id") val id: String,
    @JvmField
    @SerializedName("title") val title: String,
    @JvmField
    @SerializedName("body") val body: String,
    @JvmField
    @SerializedName("type") val type: String,
    @JvmField
    @SerializedName("phone") val phone: String,
    @JvmField
    @SerializedName("redirect_url") val redirectUrl: String,
    @JvmField
    @SerializedName("image_link") val imageLink: String,
    @JvmField
    @SerializedName("is_seen") val isSeen: Boolean,
    @JvmField
    @SerializedName("time") val time: Long,
    @JvmField @PrimaryKey(autoGenerate = true)
    @SerializedName("room_id") val roomId: Long,
    @JvmField
    @SerializedName("topic") val topic: String
) : Parcelable {
    /**
     * Gives empty strings, false and zero time; with autoGenerate, Room treats roomId 0 as unset
     * and assigns a new key on insert.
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
     * Arguments are passed by position, so their order must match NotificationEntity's
     * constructor; swapping two String fields would still compile.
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
