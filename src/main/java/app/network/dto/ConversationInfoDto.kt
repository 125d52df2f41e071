package app.network.dto

import com.google.gson.annotations.SerializedName as b_2
import app.model.MsgInfo

data class ConversationInfoDto(
    @b_2("status")
    val status: String?,

    @b_2("data")
    val data: Data?,

    @b_2("message")
    val message: String?,
) {

    /**
     * Paging fields sit directly on this Data, unlike CnStatusDto, which nests them in a
     * Pagination object.
     */
    data class Data(
        @b_2("data")
        val data: List<Data>?,

        @b_2("total_row")
        val totalRow: Int?,

        @b_2("pagination")
        val pagination: List<Int>?,

        @b_2("number_of_pages")
        val numberOfPages: Int?,

        @b_2("current_page")
        val currentPage: String?,
    ) {

        /**
         * This inner Data shadows the outer one, so List<Data> above holds these message records.
         */
        data class Data(
            @b_2("sender_name")
            val senderName: String?,

            @b_2("id")
            val id: Int?,

            @b_2("message")
            val message: String?,

            @b_2("sender_id")
            val senderId: Int?,

            @b_2("status")
            val status: String?,

            @b_2("created_at")
            val createdAt: String?,

            @b_2("deleted_at")
            val deletedAt: String?
        ) {
            /**
             * Copies every field unchanged, nulls included; records with a deletedAt value are
             * passed through, not dropped.
             */
            fun toModel() = MsgInfo(
                createdAt = createdAt,
                deletedAt = deletedAt,
                id = id,
                message = message,
                senderId = senderId,
                senderName = senderName,
                status = status,
            )
        }
    }
}
