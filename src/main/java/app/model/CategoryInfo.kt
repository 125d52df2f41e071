/*
 * Models a category tree whose nodes hold optional ids, names and points plus a selection flag,
 * and packs a whole subtree into a Parcel. writeToParcel writes each field in declaration order,
 * puts a 0 or 1 presence marker before every nullable number, and recurses into the children. The
 * Parcel constructor reads the same sequence back and builds each child through CREATOR.
 * withSelected returns a copy with only the selection flag changed.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The three private fields can still be read inside the companion object, so withSelected can pass
 * them on.
 */
data class CategoryInfo(
    val children: List<CategoryInfo>? = null,
    @SerializedName("expiry_days")
    private val expiryDays: Int? = null,
    val id: Int? = null,
    val image: String? = null,
    @SerializedName("is_active")
    private val isActive: Int? = null,
    val name: String? = null,
    @SerializedName("parent_id")
    val parentId: Int? = null,
    val point: Int? = null,
    @SerializedName("vendor_id")
    private val vendorId: Int? = null,
    @JvmField
    val isSelected : Boolean = false
): Parcelable {
    /**
     * The marker comes first: 0 means no children list at all, while 1 is followed by the count
     * and then each child's full record. A node with two leaf children reads 1, then 2, then two
     * nested records.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            val list = ArrayList<CategoryInfo>(size)
            for (index in 0 until size) {
                list.add(CREATOR.createFromParcel(parcel))
            }
            list
        },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt() != 0
    ) {
    }

    /**
     * Must stay in step with the Parcel constructor; adding or reordering a field in one without
     * the other shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (children == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(children.size)
            for (child in children) {
                child.writeToParcel(parcel, flags)
            }
        }
        if (expiryDays == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(expiryDays)
        }
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(image)
        if (isActive == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(isActive)
        }
        parcel.writeString(name)
        if (parentId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(parentId)
        }
        if (point == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(point)
        }
        if (vendorId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(vendorId)
        }
        // isSelected cannot be null, so it is stored as 1 or 0 with no presence marker.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryInfo> {
        override fun createFromParcel(parcel: Parcel): CategoryInfo {
            return CategoryInfo(parcel)
        }

        override fun newArray(size: Int): Array<CategoryInfo?> {
            return arrayOfNulls(size)
        }

        @JvmStatic
        fun CategoryInfo.withSelected(isSelected: Boolean): CategoryInfo {
            return CategoryInfo(
                children = children,
                expiryDays = expiryDays,
                id = id,
                image = image,
                isActive = isActive,
                name = name,
                parentId = parentId,
                point = point,
                vendorId = vendorId,
                isSelected = isSelected
            )
        }
    }
}
