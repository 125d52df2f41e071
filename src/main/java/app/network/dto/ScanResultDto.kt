package app.network.dto

import app.model.ScanData
import app.util.JsonField

data class ScanResultDto(
    @JsonField("data") val data: Data?,
    @JsonField("message") val message: String?,
    @JsonField("status") val status: String?,
) {
    data class Data(
        @JsonField("product_name") val productName: String?,
        @JsonField("point") val point: Double?,
        @JsonField("transaction_id") val transactionId: String?,
    ) {
        /**
         * Missing fields stay null, and point keeps its Double value without rounding.
         */
        fun toItem(): ScanData {
            return ScanData(
                transactionId = transactionId,
                productName = productName,
                point = point,
            )
        }
    }
}
