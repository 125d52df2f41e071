/*
 * Holds a user profile read from JSON by Gson and made parcelable for Android components. It nests
 * a VendorInfo object under the vendorInfo key.
 */
package app.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class User(
    @JvmField
    @SerializedName("api_token") val token: String? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("is_active") val isActive: Boolean? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("nid") val nid: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("totalPoint") val point: Double? = null,
    @SerializedName("vendorInfo") val vendorInfo: VendorInfo? = null,
    @SerializedName("date_of_birth") val dateOfBirth: String? = null,
    @SerializedName("showroom_code") val showroomCode: String? = null

) : Parcelable
