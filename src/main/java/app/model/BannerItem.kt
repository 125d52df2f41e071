/*
 * Carries a banner's image and link strings and moves them through an Android Parcel. The Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class BannerItem(
    val image: String? = null,
    val url: String? = null
) : Parcelable {

    /**
     * Reads image then url, the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "Banner(image=$image, url=$url)"
    }

    companion object CREATOR : Parcelable.Creator<BannerItem> {
        override fun createFromParcel(parcel: Parcel): BannerItem {
            return BannerItem(parcel)
        }

        override fun newArray(size: Int): Array<BannerItem?> {
            return arrayOfNulls(size)
        }
    }
}
