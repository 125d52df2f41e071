/*
 * Holds a cache key string with string extras and writes them into a Parcel in a fixed order: the
 * key, then the extra count, then each key and value pair in the map's iteration order. Reading
 * must follow the same order.
 */
package app.imagecache

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

data class CacheKey(
    val key: String,
    val extras: Map<String, String>,
) : Parcelable {
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeString(key)
        parcel.writeInt(extras.size)
        extras.forEach { (extraKey, extraValue) ->
            parcel.writeString(extraKey)
            parcel.writeString(extraValue)
        }
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "Key(key=$key, extras=$extras)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CacheKey> = ParcelCreator(24)
    }
}
