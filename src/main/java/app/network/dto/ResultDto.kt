package app.network.dto

import app.util.JsonField

/**
 * The payload stays untyped as Any?, so callers must cast data before use.
 */
data class ResultDto(
    @JsonField("data") val data: Any?,
    @JsonField("message") val message: String?,
    @JsonField("status") val status: String?
)
