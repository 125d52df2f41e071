/*
 * Maps a transaction-report response into a TransReport summary of earned, expired, redeemed and
 * balance points plus the first transaction value.
 */
package app.network.dto

import app.model.TransReport
import com.google.gson.annotations.SerializedName

data class TransReportDto(
    @SerializedName("data") val data: Data?,
    @SerializedName("message") val message: String?,
    @SerializedName("status") val status: String?,
) {
    data class Data(
        @SerializedName("point_earned") val pointEarned: Double?,
        @SerializedName("expired_point") val expiredPoint: Double?,
        @SerializedName("first_transaction") val firstTransaction: String?,
        @SerializedName("point_redeemed") val pointRedeemed: Double?,
        @SerializedName("balance_point") val balancePoint: Double?,
    ) {
        /**
         * Arguments are passed by name, so their order here need not match the constructor; any
         * null amount stays null in the summary.
         */
        fun toSummary() = TransReport(
            pointEarned = pointEarned,
            expiredPoint = expiredPoint,
            pointRedeemed = pointRedeemed,
            balancePoint = balancePoint,
            firstTransaction = firstTransaction,
        )
    }
}
