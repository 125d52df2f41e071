package app.network.dto

import serialization.JsonField
import app.model.User
import app.model.VendorInfo

/**
 * Callers must null-check status and data themselves.
 */
data class UserInfoDto(
    @JsonField("data") val data: UserInfo? = null,
    @JsonField("message") val message: String? = null,
    @JsonField("status") val status: String? = null
) {
    /**
     * The token comes from the caller, not the response. If data is null, the User still builds
     * with only the token set.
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
     * vendor is read from the "vendor_info" key.
     */
    data class UserInfo(
        @JsonField("id") val id: Int? = null,
        @JsonField("is_active") val isActive: Boolean? = null,
        @JsonField("name") val name: String? = null,
        @JsonField("phone") val phone: String? = null,
        @JsonField("image") val image: String? = null,
        @JsonField("email") val email: String? = null,
        @JsonField("nid") val nid: String? = null,
        @JsonField("address") val address: String? = null,
        @JsonField("type") val type: String? = null,
        @JsonField("point") val point: Double? = null,
        @JsonField("date_of_birth") val dateOfBirth: String? = null,
        @JsonField("vendor_info") val vendor: Vendor? = null,
        @JsonField("showroom_code") val showroomCode: String? = null
    ) {
        data class Vendor(
            @JsonField("phone") val phone: String? = null,
            @JsonField("vendor_email") val vendorEmail: String? = null,
            @JsonField("vendor_id") val vendorId: Int? = null,
            @JsonField("vendor_logo") val vendorLogo: String? = null,
            @JsonField("vendor_name") val vendorName: String? = null
        ) {
            /**
             * VendorInfo takes positional arguments. Four of them are Strings, so reordering here
             * or in VendorInfo silently swaps phone, email, logo and name.
             */
            fun toVendor() =
                VendorInfo(phone = phone, vendorEmail = vendorEmail, vendorId = vendorId, vendorLogo = vendorLogo, vendorName = vendorName)
        }
    }
}
