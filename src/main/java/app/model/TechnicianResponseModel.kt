/*
 * Gson model of one page of the full technician list, nested twice: the reply's data is a page
 * object whose own data holds the rows.
 */
package app.model

import com.google.gson.annotations.SerializedName

/** Reply of api/technician/list-all: one page of technicians. */
data class TechnicianResponseModel(
    @SerializedName("status") val status: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: TechnicianPageData? = null
) {
    /**
     * currentPage and lastPage are nullable, so a caller comparing them has to handle a missing
     * value.
     */
    data class TechnicianPageData(
        @SerializedName("data") val data: List<TechnicianData>? = null,
        @SerializedName("current_page") val currentPage: Int? = null,
        @SerializedName("last_page") val lastPage: Int? = null
    ) {
        /**
         * Unlike the showroom-wise rows, this row also carries district.
         */
        data class TechnicianData(
            @SerializedName("name") val name: String? = null,
            @SerializedName("phone") val phone: String? = null,
            @SerializedName("address") val address: String? = null,
            @SerializedName("district") val district: String? = null
        )
    }
}
