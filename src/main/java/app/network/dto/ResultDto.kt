/*
 * Generic response envelope; data stays untyped as Any for callers to inspect.
 */
package app.network.dto

import com.google.gson.annotations.SerializedName

data class ResultDto(
    @SerializedName("data") val data: Any?,
    @SerializedName("message") val message: String?,
    @SerializedName("status") val status: String?
)
