/*
 * Models the JSON of a user-profile response for Gson and converts it into the app's User model.
 * The envelope holds an optional UserInfo, which may carry a nested Vendor block. toUser walks
 * this chain, maps the vendor through toVendor, and attaches a token supplied by the caller. All
 * properties default to null, so a missing key yields null instead of a parse error.
 */
package app.network.dto

import com.google.gson.annotations.SerializedName
import app.model.User
import app.model.VendorInfo

data class UserInfoDto(
    @SerializedName("data") val data: UserInfo? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("status") val status: String? = null
) {
    /**
     * The token is not part of this payload and must be passed in; if data is null, every User
     * field except token is null, and vendorInfo is null whenever vendor_info is absent.
     */
    fun toUser(token: String) =
        User(token = token,
            id = data?.id,
            isActive = data?.isActive,
            name = data?.name,
            phone = data?.phone,
            image = data?.image,
            email = data?.email,
            nid = data?.nid,
            address = data?.address,
            type = data?.type,
            point = data?.point,
            vendorInfo = data?.vendor?.toVendor(),
            dateOfBirth = data?.dateOfBirth,
            showroomCode = data?.showroomCode
        )

    /**
     * The vendor_info key is read into the property vendor; point is a Double, and date_of_birth
     * stays the raw string.
     */
    data class UserInfo(
        @SerializedName("id") val id: Int? = null,
        @SerializedName("is_active") val isActive: Boolean? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("phone") val phone: String? = null,
        @SerializedName("image") val image: String? = null,
        @SerializedName("email") val email: String? = null,
        @SerializedName("nid") val nid: String? = null,
        @SerializedName("address") val address: String? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("point") val point: Double? = null,
        @SerializedName("date_of_birth") val dateOfBirth: String? = null,
        @SerializedName("vendor_info") val vendor: Vendor? = null,
        @SerializedName("showroom_code") val showroomCode: String? = null
    ) {
        data class Vendor(
            @SerializedName("phone") val phone: String? = null,
            @SerializedName("vendor_email") val vendorEmail: String? = null,
            @SerializedName("vendor_id") val vendorId: Int? = null,
            @SerializedName("vendor_logo") val vendorLogo: String? = null,
            @SerializedName("vendor_name") val vendorName: String? = null
        ) {
            /**
             * Copies the five vendor fields into VendorInfo unchanged, nulls included.
             */
            fun toVendor() =
                VendorInfo(phone = phone, vendorEmail = vendorEmail, vendorId = vendorId, vendorLogo = vendorLogo, vendorName = vendorName)
        }
    }
}
