/*
 * Holds vendor details nested inside User and parcelled along with it.
 */
package app.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class VendorInfo(
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("vendor_email") val vendorEmail: String? = null,
    @SerializedName("vendor_id") val vendorId: Int? = null,
    @SerializedName("vendor_logo") val vendorLogo: String? = null,
    @SerializedName("vendor_name") val vendorName: String?,
    val isRegistered: Boolean = false,
    val idRes: Int = -1,
) : Parcelable
