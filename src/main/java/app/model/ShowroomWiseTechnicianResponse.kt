/*
 * Gson model of a showroom's technician list reply; every field is nullable and defaults to null.
 */
package app.model

import com.google.gson.annotations.SerializedName

/** Reply of api/technician/list-showroom-wise. */
data class ShowroomWiseTechnicianResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: List<ShowroomWiseTechnicianData>? = null
) {
    /**
     * One technician row; any field absent from the JSON stays null.
     */
    data class ShowroomWiseTechnicianData(
        @SerializedName("name") val name: String? = null,
        @SerializedName("phone") val phone: String? = null,
        @SerializedName("address") val address: String? = null
    )
}
