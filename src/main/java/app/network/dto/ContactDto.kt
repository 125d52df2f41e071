/*
 * Gson maps the response envelope here, and its data is a nullable list whose strings may also be
 * null.
 */
package app.network.dto

import com.google.gson.annotations.SerializedName

data class ContactDto(
    @SerializedName("data")
    val data: List<String?>?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("status")
    val status: String?,
)
