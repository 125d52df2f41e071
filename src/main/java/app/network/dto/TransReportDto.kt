package app.network.dto

import app.model.TransReport
import app.util.JsonField

data class TransReportDto(
    @JsonField("data") val data: Data?,
    @JsonField("message") val message: String?,
    @JsonField("status") val status: String?,
) {
    data class Data(
        @JsonField("point_earned") val pointEarned: Double?,
        @JsonField("expired_point") val expiredPoint: Double?,
        @JsonField("first_transaction") val firstTransaction: String?,
        @JsonField("point_redeemed") val pointRedeemed: Double?,
        @JsonField("balance_point") val balancePoint: Double?,
    ) {
        /**
         * Arguments are passed by name, so their order need not match the JSON order. Values are
         * copied unchecked: balance is not recomputed from earned and redeemed.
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
