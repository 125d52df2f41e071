package app.network.dto

import com.google.gson.annotations.SerializedName as b_2

/**
 * data is a single nullable Double here, not a list or object.
 */
data class FilterPointByDate(
    @b_2("data")
    val data: Double?,
    @b_2("message")
    val message: String?,
    @b_2("status")
    val status: String?,
)
