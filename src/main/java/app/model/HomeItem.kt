/*
 * Holds one home screen entry mapped from JSON by Gson, with nested sub_block entries forming a
 * tree, and copies it into and out of an Android Parcel. writeToParcel writes the fields in a
 * fixed order and the Parcel constructor reads them back in that same order, so a new field must
 * be added to both at the same position. Nested items recurse through writeToParcel and CREATOR,
 * so a whole tree travels in one parcel.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HomeItem(
    @SerializedName("allowed_user_type")
    private val allowedUserType: List<String>? = null,
    @SerializedName("display_name")
    val displayName: String? = null,
    @SerializedName("icon_type")
    val iconType: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("key")
    val key: String? = null,
    @SerializedName("status")
    private val status: Boolean? = null,
    @SerializedName("link")
    val link: String? = null,
    @SerializedName("sub_block")
    val child: List<HomeItem>? = null
): Parcelable {
    /**
     * The order must match writeToParcel. status uses a presence flag, then 1/0, which keeps null
     * distinct from false.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            // The count sits right after the presence flag, so an empty list (1 then 0) reads back
            // as empty, not null.
            val size = parcel.readInt()
            val list = ArrayList<HomeItem>(size)
            for (index in 0 until size) {
                list.add(CREATOR.createFromParcel(parcel))
            }
            list
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeStringList marks a null list so that createStringArrayList returns null again,
        // keeping null apart from empty.
        parcel.writeStringList(allowedUserType)
        parcel.writeString(displayName)
        parcel.writeString(iconType)
        parcel.writeString(icon)
        parcel.writeString(key)
        // There are three encodings: 0 gives null, 1 then 1 gives true, and 1 then 0 gives false.
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (status) 1 else 0)
        }
        parcel.writeString(link)
        // sub_block items are written inline and recursively, and the reader rebuilds them through
        // CREATOR after reading the count.
        if (child == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(child.size)
            for (item in child) {
                // No class name is written before each child, so readParcelable could not read
                // these back.
                item.writeToParcel(parcel, flags)
            }
        }
    }

    /**
     * 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeItem> {
        override fun createFromParcel(parcel: Parcel): HomeItem {
            return HomeItem(parcel)
        }

        override fun newArray(size: Int): Array<HomeItem?> {
            return arrayOfNulls(size)
        }
    }
}
