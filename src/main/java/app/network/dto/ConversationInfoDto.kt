/*
 * Gson maps a paged message list into these classes: the status and message envelope wraps Data,
 * which holds the message records. The pagination fields sit beside the records in Data instead of
 * in a nested object. Each MessageRecord is converted to a MsgInfo separately through toModel. All
 * fields are nullable, so a JSON key that is absent becomes null.
 */
package app.network.dto

import com.google.gson.annotations.SerializedName
import app.model.MsgInfo

data class ConversationInfoDto(
    @SerializedName("status")
    val status: String?,

    @SerializedName("data")
    val data: Data?,

    @SerializedName("message")
    val message: String?,
) {

    /**
     * currentPage arrives as a String, while totalRow and numberOfPages are Int.
     */
    data class Data(
        @SerializedName("data")
        val data: List<MessageRecord>?,

        @SerializedName("total_row")
        val totalRow: Int?,

        @SerializedName("pagination")
        val pagination: List<Int>?,

        @SerializedName("number_of_pages")
        val numberOfPages: Int?,

        @SerializedName("current_page")
        val currentPage: String?,
    ) {

        /**
         * The nested record type; List<MessageRecord> above holds these message records.
         */
        data class MessageRecord(
            @SerializedName("sender_name")
            val senderName: String?,

            @SerializedName("id")
            val id: Int?,

            @SerializedName("message")
            val message: String?,

            @SerializedName("sender_id")
            val senderId: Int?,

            @SerializedName("status")
            val status: String?,

            @SerializedName("created_at")
            val createdAt: String?,

            @SerializedName("deleted_at")
            val deletedAt: String?
        ) {
            /**
             * Every field is copied one-to-one with no renaming and no defaults, so deletedAt and
             * every other null reaches MsgInfo unchanged.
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
