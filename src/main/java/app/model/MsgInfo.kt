/*
 * Holds one chat message with its sender, status and timestamps, and packs it into a Parcel. The
 * parcel order starts with senderName rather than id, and both the Parcel constructor and
 * writeToParcel follow it. hashCode and toString are written out by hand in that same order.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class MsgInfo(
    val id: Int?,
    val senderId: Int?,
    val senderName: String?,
    val message: String?,
    val status: String?,
    val createdAt: String?,
    val deletedAt: String?
):Parcelable {
    /**
     * Named arguments are still evaluated in the order written here, so the reads run senderName,
     * id, message, senderId, status, createdAt, deletedAt, matching writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        senderName = parcel.readString(),
        id = if (parcel.readInt() == 0) null else parcel.readInt(),
        message = parcel.readString(),
        senderId = if (parcel.readInt() == 0) null else parcel.readInt(),
        status = parcel.readString(),
        createdAt = parcel.readString(),
        deletedAt = parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(senderName)
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(message)
        if (senderId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(senderId)
        }
        parcel.writeString(status)
        parcel.writeString(createdAt)
        parcel.writeString(deletedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Mixes all seven fields, the same ones the generated equals compares, so equal messages still
     * hash alike; a null field counts as 0.
     */
    override fun hashCode(): Int {
        var result = senderName?.hashCode() ?: 0
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (senderId?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (deletedAt?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MsgInfo(senderName=$senderName, id=$id, message=$message, senderId=$senderId, status=$status, createdAt=$createdAt, deletedAt=$deletedAt)"
    }

    companion object CREATOR : Parcelable.Creator<MsgInfo> {
        override fun createFromParcel(parcel: Parcel): MsgInfo {
            return MsgInfo(parcel)
        }

        override fun newArray(size: Int): Array<MsgInfo?> {
            return arrayOfNulls(size)
        }
    }
}
