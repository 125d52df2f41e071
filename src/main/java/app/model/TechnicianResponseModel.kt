package app.model

import com.google.gson.annotations.SerializedName

/** Reply of api/technician/list-all; only the nested TechnicianData is read in this tree. */
class TechnicianResponseModel {
    class TechnicianPageData {
        data class TechnicianData(
            @SerializedName("name") val name: String? = null,
            @SerializedName("phone") val phone: String? = null,
            @SerializedName("address") val address: String? = null,
            @SerializedName("district") val district: String? = null
        )
    }
}
