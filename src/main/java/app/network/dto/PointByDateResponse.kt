/*
 * Gson maps this response envelope, and its data is a single nullable Double instead of an object.
 */
package app.network.dto

import com.google.gson.annotations.SerializedName

data class PointByDateResponse(
    @SerializedName("data")
    val data: Double?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("status")
    val status: String?,
)
