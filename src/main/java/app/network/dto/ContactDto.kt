package app.network.dto

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both the list and each entry in it may be null.
 */
data class ContactDto(
    @b_2("data")
    val data: List<String?>?,
    @b_2("message")
    val message: String?,
    @b_2("status")
    val status: String?,
)
