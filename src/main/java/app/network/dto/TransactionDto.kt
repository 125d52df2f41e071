package app.network.dto

import serialization.JsonField
import app.model.TranItem

/**
 * Every field is nullable and defaults to null, so a response that omits a key still builds and
 * callers must handle each value being absent.
 */
data class TransactionDto(
    @JsonField("pagination") val pagination: Pagination? = null,
    @JsonField("total_row") val totalRow: Int? = null,
    @JsonField("data") val data: List<Data>? = null,
    @JsonField("message") val message: String? = null,
    @JsonField("status") val status: String? = null
) {
    /**
     * current_page comes as a string while the other counts are Int. pages is List<Any>, so any
     * element type is accepted.
     */
    data class Pagination(
        @JsonField("per_page") val perPage: Int? = null,
        @JsonField("number_of_result") val numberOfResult: Int? = null,
        @JsonField("pages") val pages: List<Any>? = null,
        @JsonField("total_page") val totalPage: Int? = null,
        @JsonField("current_page") val currentPage: String? = null
    )

    data class Data(
        @JsonField("category_name") val categoryName: String? = null,
        @JsonField("total_points") val totalPoints: Double? = null,
        @JsonField("amount") val amount: Int? = null,
        @JsonField("id") val id: Int? = null,
        @JsonField("transaction_type") val transactionType: String? = null,
        @JsonField("transaction_id") val transactionId: String? = null,
        @JsonField("product_name") val productName: String? = null,
        @JsonField("created_at") val createdAt: String? = null,
        @JsonField("from_user_name") val fromUserName: String? = null,
        @JsonField("to_user_name") val toUserName: String? = null,
        @JsonField("from_user_phone") val fromUserPhone: String? = null,
        @JsonField("to_user_phone") val toUserPhone: String? = null
    ) {
        /**
         * Copies every field one to one. Nulls pass through unchanged and no defaults are filled
         * in.
         */
        fun toTransaction() = TranItem(
            categoryName = this.categoryName,
            totalPoints = this.totalPoints,
            amount = this.amount,
            id = this.id,
            transactionType = this.transactionType,
            transactionId = this.transactionId,
            productName = this.productName,
            createdAt = this.createdAt,
            fromUserName = this.fromUserName,
            toUserName = this.toUserName,
            fromUserPhone = this.fromUserPhone,
            toUserPhone = this.toUserPhone
        )
    }
}
