package app.network.dto

import serialization.JsonField
import app.media.toTitleCase
import app.model.SecondaryUser

/**
 * Here pagination is a plain list of Int, unlike the object in TransactionDto.
 */
data class UserListDto(
    @JsonField("total_row") val totalRow: Int? = null,
    @JsonField("pagination") val pagination: List<Int>? = null,
    @JsonField("data") val data: List<Data>? = null,
    @JsonField("number_of_pages") val numberOfPages: Int? = null,
    @JsonField("message") val message: String? = null,
    @JsonField("current_page") val currentPage: String? = null,
    @JsonField("status") val status: String? = null
) {
    data class Data(
        @JsonField("phone") val phone: String? = null,
        @JsonField("name") val name: String? = null,
        @JsonField("vendor_name") val vendorName: String? = null,
        @JsonField("type") val type: String? = null,
        @JsonField("transfer_type") val transferType: String? = null
    ) {
        /**
         * type is passed through raw here, while toAccount title-cases it.
         */
        fun toTransfer() =
            SecondaryUser(name = name, phone = phone, type = type, transferType = transferType)

        // The phone number doubles as the chat number.
        fun toAccount() =
            SecondaryUser(userName = name, userPhone = phone, number = phone, type = toTitleCase(type))
    }
}
