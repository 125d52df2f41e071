package app.network.dto

import app.model.RegInfo
import app.model.VendorInfo
import app.util.JsonField

data class RegInfoDto(
    @JsonField("data") val data: Data?,
    @JsonField("message") val message: String?,
    @JsonField("status") val status: String?,
) {
    /**
     * A missing data object or missing lists become empty lists, never null; vendor id and name
     * may still be null.
     */
    fun toResult() = RegInfo(
        userTypes = data?.userType ?: listOf(),
        vendors = (data?.vendorList?.map { it.toVendor() }) ?: listOf(),
    )

    data class Data(
        @JsonField("user-type") val userType: List<String>?,
        @JsonField("vendor-list") val vendorList: List<Vendor>?,
    ) {
        data class Vendor(
            @JsonField("id") val id: Int?,
            @JsonField("name") val name: String?,
        ) {
            fun toVendor() = VendorInfo(vendorId = id, vendorName = name)
        }
    }
}

/** RegInfo under the names the DTO gives its lists. */
private fun RegInfo(userTypes: List<String>, vendors: List<VendorInfo>) = app.model.RegInfo(userTypes, vendors)
