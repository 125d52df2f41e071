/*
 * Models a send-message response whose nested data returns a message text and a numeric thread id,
 * with no conversion to a model type.
 */
package app.network.dto

import com.google.gson.annotations.SerializedName

data class SendMsgDto(
    @SerializedName("data") val data: MsgData?,
    @SerializedName("message") val message: String?,
    @SerializedName("status") val status: String?,
) {
    data class MsgData(
        @SerializedName("message") val message: String?,
        @SerializedName("thread_id") val threadId: Int?,
    )
}
