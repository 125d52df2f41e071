/*
 * Describes a paged list of chat threads and turns each thread into a UserChatInfo through
 * toModel. The paging fields stay on the outer DTO and are not copied into the per-thread models.
 */
package app.network.dto

import com.google.gson.annotations.SerializedName
import app.model.UserChatInfo

/**
 * currentPage arrives as a string, while numberOfPages and totalRow are integers. data may be
 * null, and it may also contain null entries.
 */
data class ChatInfoDto(
    @SerializedName("total_row")
    val totalRow: Int?,
    @SerializedName("pagination")
    val pagination: List<Int>?,
    @SerializedName("data")
    val data: List<ChatThread?>?,
    @SerializedName("number_of_pages")
    val numberOfPages: Int?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("current_page")
    val currentPage: String?,
    @SerializedName("status")
    val status: String?
) {

    data class ChatThread(
        @SerializedName("thread_id")
        val threadId: Int?,
        @SerializedName("user_id")
        val userId: Int?,
        @SerializedName("user_name")
        val userName: String?,
        @SerializedName("user_phone")
        val userPhone: String?,
        @SerializedName("last_message")
        val lastMessage: String?,
        @SerializedName("timestamp")
        val timestamp: String?,
        @SerializedName("deleted_at")
        val deletedAt: String?
    ) {
        /**
         * Each field is copied one for one, and nulls pass through unchanged. timestamp and
         * deletedAt remain the raw strings from the response.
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
