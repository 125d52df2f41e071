/*
 * Models the JSON of a paged user list for Gson and turns each row into a SecondaryUser in one of
 * two shapes. Here pagination is a plain list of integers, and the page count and current page sit
 * at the top level. Every property defaults to null, so absent keys stay null.
 */
package app.network.dto

import com.google.gson.annotations.SerializedName
import app.media.toTitleCase
import app.model.SecondaryUser

data class UserListDto(
    @SerializedName("total_row") val totalRow: Int? = null,
    @SerializedName("pagination") val pagination: List<Int>? = null,
    @SerializedName("data") val data: List<Data>? = null,
    @SerializedName("number_of_pages") val numberOfPages: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("current_page") val currentPage: String? = null,
    @SerializedName("status") val status: String? = null
) {
    data class Data(
        @SerializedName("phone") val phone: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("vendor_name") val vendorName: String? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("transfer_type") val transferType: String? = null
    ) {
        /**
         * toTransfer fills name, phone, type and transferType, while toAccount below fills
         * userName, userPhone and number instead and passes type through toTitleCase.
         */
        fun toTransfer() =
            SecondaryUser(name = name, phone = phone, type = type, transferType = transferType)

        // The phone number doubles as the chat number.
        fun toAccount() =
            SecondaryUser(userName = name, userPhone = phone, number = phone, type = toTitleCase(type))
    }
}
