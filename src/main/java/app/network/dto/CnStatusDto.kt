package app.network.dto

import com.google.gson.annotations.SerializedName as b_2
import app.model.CnInfo

/**
 * Every field is nullable, so an absent or null key in the response leaves the matching property
 * null and does not fail the whole object.
 */
data class CnStatusDto(

    @b_2("data")
    val data: Data?,

    @b_2("message")
    val message: String?,

    @b_2("status")
    val status: String?
) {

    data class Data(

        @b_2("pagination")
        val pagination: Pagination?,

        @b_2("data")
        val data: List<Data>?
    ) {

        /**
         * This nested Data shadows the outer Data in this scope, so List<Data> above holds these
         * history records.
         */
        data class Data(

            @b_2("amount")
            val amount: Double?,

            @b_2("created_at")
            val createdAt: String?,

            @b_2("id")
            val id: Int?,

            @b_2("point")
            val point: Double?,

            @b_2("status")
            val status: String?,

            @b_2("user_code")
            val userCode: Int?
        ) {

            /**
             * Renames id to connectNoHistoryId, status to message and point to pointPerCent, and
             * passes nulls through unchanged.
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
         * currentPage is a String while the other counts are Int.
         */
        data class Pagination(

            @b_2("total_row")
            val totalRow: Int?,

            @b_2("pagination")
            val pagination: List<Int>?,

            @b_2("number_of_pages")
            val numberOfPages: Int?,

            @b_2("current_page")
            val currentPage: String?
        )
    }
}
