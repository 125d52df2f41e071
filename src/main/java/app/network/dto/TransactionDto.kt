/*
 * Describes the JSON of a paged transaction list so Gson can fill it, and turns each row into the
 * app's TranItem model. Gson reads the envelope into TransactionDto, its nested Pagination and a
 * list of Data rows, and callers then map each row with toTransaction. Every property is nullable
 * with a null default, so a key missing from the payload leaves null instead of failing the parse.
 */
package app.network.dto

import com.google.gson.annotations.SerializedName
import app.model.TranItem

data class TransactionDto(
    @SerializedName("pagination") val pagination: Pagination? = null,
    @SerializedName("total_row") val totalRow: Int? = null,
    @SerializedName("data") val data: List<Data>? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("status") val status: String? = null
) {
    /**
     * current_page is typed as a String while the other counts are Int, and pages is List<Any>, so
     * Gson builds its elements with its default types: numbers as Double and objects as maps.
     */
    data class Pagination(
        @SerializedName("per_page") val perPage: Int? = null,
        @SerializedName("number_of_result") val numberOfResult: Int? = null,
        @SerializedName("pages") val pages: List<Any>? = null,
        @SerializedName("total_page") val totalPage: Int? = null,
        @SerializedName("current_page") val currentPage: String? = null
    )

    /**
     * One transaction row; total_points is a Double while amount is an Int, and created_at is kept
     * as the raw string.
     */
    data class Data(
        @SerializedName("category_name") val categoryName: String? = null,
        @SerializedName("total_points") val totalPoints: Double? = null,
        @SerializedName("amount") val amount: Int? = null,
        @SerializedName("id") val id: Int? = null,
        @SerializedName("transaction_type") val transactionType: String? = null,
        @SerializedName("transaction_id") val transactionId: String? = null,
        @SerializedName("product_name") val productName: String? = null,
        @SerializedName("created_at") val createdAt: String? = null,
        @SerializedName("from_user_name") val fromUserName: String? = null,
        @SerializedName("to_user_name") val toUserName: String? = null,
        @SerializedName("from_user_phone") val fromUserPhone: String? = null,
        @SerializedName("to_user_phone") val toUserPhone: String? = null
    ) {
        /**
         * Copies every field one-to-one into TranItem by name, with no defaults or checks, so a
         * null in the payload stays null in the model.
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
