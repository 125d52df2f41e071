/*
 * Maps a registration-info response into a RegInfo, replacing absent data, user types or vendor
 * lists with empty lists.
 */
package app.network.dto

import app.model.RegInfo
import app.model.VendorInfo
import com.google.gson.annotations.SerializedName

data class RegInfoDto(
    @SerializedName("data") val data: Data?,
    @SerializedName("message") val message: String?,
    @SerializedName("status") val status: String?,
) {
    /**
     * A null data or a null list yields listOf(), so neither RegInfo list is ever null; vendor
     * entries are converted one at a time through toVendor.
     */
    fun toResult() = RegInfo(
        userType = data?.userType ?: listOf(),
        vendorList = (data?.vendorList?.map { it.toVendor() }) ?: listOf(),
    )

    data class Data(
        @SerializedName("user-type") val userType: List<String>?,
        @SerializedName("vendor-list") val vendorList: List<Vendor>?,
    ) {
        data class Vendor(
            @SerializedName("id") val id: Int?,
            @SerializedName("name") val name: String?,
        ) {
            fun toVendor() = VendorInfo(vendorId = id, vendorName = name)
        }
    }
}
