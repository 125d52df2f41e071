/*
 * Carries a scan response whose data holds a product name, a point value and a transaction id,
 * which toItem copies into a ScanData.
 */
package app.network.dto

import app.model.ScanData
import com.google.gson.annotations.SerializedName

data class ScanResultDto(
    @SerializedName("data") val data: Data?,
    @SerializedName("message") val message: String?,
    @SerializedName("status") val status: String?,
) {
    data class Data(
        @SerializedName("product_name") val productName: String?,
        @SerializedName("point") val point: Double?,
        @SerializedName("transaction_id") val transactionId: String?,
    ) {
        /**
         * Fields pass through as they are; a null point stays null rather than becoming zero.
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
