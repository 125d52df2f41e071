package app.network.dto

import app.util.JsonField

data class SendMsgDto(
    @JsonField("data") val data: MsgData?,
    @JsonField("message") val message: String?,
    @JsonField("status") val status: String?,
) {
    /**
     * This message is separate from the envelope's message field; threadId may be null.
     */
    data class MsgData(
        @JsonField("message") val message: String?,
        @JsonField("thread_id") val threadId: Int?,
    )
}
