/*
 * Gson model of a showroom list reply whose data holds ShowRoomsData rows, each field null when
 * its JSON key is absent.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * Lets callers name the row type without the outer class.
 */
typealias ShowRoomsData = ShowRoomsModel.ShowRoomsData

/** Reply of api/showroom/index. */
data class ShowRoomsModel(
    @SerializedName("status") val status: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: List<ShowRoomsData>? = null
) {
    /** One showroom, also named app.model.ShowRoomsData; isSelected is local list state, not JSON. */
    data class ShowRoomsData(
        @SerializedName("id") val id: Int? = null,
        @SerializedName("code") val code: Int? = null,
        @SerializedName("showroom_name") val showroomName: String? = null,
        @SerializedName("manager_phone") val managerPhone: String? = null,
        @SerializedName("manager_email") val managerEmail: String? = null,
        @SerializedName("address") val address: String? = null
    ) {
        /**
         * Gson skips transient fields, and as a body property isSelected is left out of equals,
         * hashCode and copy.
         */
        @Transient
        var isSelected: Boolean = false
    }
}
