/*
 * Holds one record of an amount, points, status text, creation time and user code, and moves it
 * through a Parcel. Each nullable number is written behind a 0 or 1 marker and read back in the
 * same order by the Parcel constructor. The second public constructor only reorders its arguments
 * into the primary one.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class CnInfo(
    val amount: Double?,
    val createdAt: String?,
    val id: Int?,
    val point: Double?,
    val status: String?,
    val userCode: Int?
):Parcelable {
    /**
     * amount and point go through readDouble, while id and userCode use readInt; mixing these up
     * would misread every later value.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    /** The names CnStatusDto gives the fields: connectNoHistoryId = id, message = status, pointPerCent = point. */
    constructor(amount: Double?, connectNoHistoryId: Int?, createdAt: String?, message: String?, pointPerCent: Double?, userCode: Int?) :
        this(amount, createdAt, connectNoHistoryId, pointPerCent, message, userCode)

    /**
     * The order is amount, createdAt, id, point, status, userCode, which matches the reads in the
     * Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(amount)
        }
        parcel.writeString(createdAt)
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        if (point == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(point)
        }
        parcel.writeString(status)
        if (userCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(userCode)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CnInfo> {
        override fun createFromParcel(parcel: Parcel): CnInfo {
            return CnInfo(parcel)
        }

        override fun newArray(size: Int): Array<CnInfo?> {
            return arrayOfNulls(size)
        }
    }
}
