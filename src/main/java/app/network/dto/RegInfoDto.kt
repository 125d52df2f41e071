package app.network.dto

import app.model.RegInfo
import app.model.VendorInfo
import com.google.gson.annotations.SerializedName as JsonField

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
        userType = data?.userType ?: listOf(),
        vendorList = (data?.vendorList?.map { it.toVendor() }) ?: listOf(),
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
