package app.network.dto

import annotations.JsonField
import app.model.UserChatInfo

/**
 * currentPage arrives as a String while numberOfPages and totalRow are Ints, so comparing them
 * needs a conversion.
 */
data class ChatInfoDto(
    @JsonField("total_row")
    val totalRow: Int?,
    @JsonField("pagination")
    val pagination: List<Int>?,
    @JsonField("data")
    val data: List<ChatThread?>?,
    @JsonField("number_of_pages")
    val numberOfPages: Int?,
    @JsonField("message")
    val message: String?,
    @JsonField("current_page")
    val currentPage: String?,
    @JsonField("status")
    val status: String?
) {

    /**
     * Entries in data may be null, so callers must skip them before calling toModel.
     */
    data class ChatThread(
        @JsonField("thread_id")
        val threadId: Int?,
        @JsonField("user_id")
        val userId: Int?,
        @JsonField("user_name")
        val userName: String?,
        @JsonField("user_phone")
        val userPhone: String?,
        @JsonField("last_message")
        val lastMessage: String?,
        @JsonField("timestamp")
        val timestamp: String?,
        @JsonField("deleted_at")
        val deletedAt: String?
    ) {
        /**
         * Copies fields one to one, and timestamp is left as unparsed text.
         */
        fun toModel() = UserChatInfo(
            threadId = threadId,
            userId = userId,
            userName = userName,
            userPhone = userPhone,
            lastMessage = lastMessage,
            timestamp = timestamp,
            deletedAt = deletedAt
        )
    }
}
