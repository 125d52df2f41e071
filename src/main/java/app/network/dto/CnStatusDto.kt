/*
 * Gson maps a paged history response into these classes: an outer status and message envelope
 * wraps Data, which carries pagination details and a list of history records. Each record is
 * turned into a CnInfo separately through toModel. Every field is nullable, so a JSON key that is
 * missing becomes null instead of failing the parse.
 */
package app.network.dto

import com.google.gson.annotations.SerializedName
import app.model.CnInfo

data class CnStatusDto(

    @SerializedName("data")
    val data: Data?,

    @SerializedName("message")
    val message: String?,

    @SerializedName("status")
    val status: String?
) {

    data class Data(

        @SerializedName("pagination")
        val pagination: Pagination?,

        @SerializedName("data")
        val data: List<HistoryRecord>?
    ) {

        /**
         * The nested record type; List<HistoryRecord> above holds these
         * history records.
         */
        data class HistoryRecord(

            @SerializedName("amount")
            val amount: Double?,

            @SerializedName("created_at")
            val createdAt: String?,

            @SerializedName("id")
            val id: Int?,

            @SerializedName("point")
            val point: Double?,

            @SerializedName("status")
            val status: String?,

            @SerializedName("user_code")
            val userCode: Int?
        ) {

            /**
             * Fields are renamed as they are copied: id becomes connectNoHistoryId, the record's
             * status string becomes message, and point becomes pointPerCent. Null values are
             * passed through unchanged.
             */
            fun toModel() = CnInfo(
                amount = amount,
                connectNoHistoryId = id,
                createdAt = createdAt,
                message = status,
                pointPerCent = point,
                userCode = userCode
            )
        }

        /**
         * currentPage is read as a String, while totalRow and numberOfPages are read as Int.
         */
        data class Pagination(

            @SerializedName("total_row")
            val totalRow: Int?,

            @SerializedName("pagination")
            val pagination: List<Int>?,

            @SerializedName("number_of_pages")
            val numberOfPages: Int?,

            @SerializedName("current_page")
            val currentPage: String?
        )
    }
}
