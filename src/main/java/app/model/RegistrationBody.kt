package app.model

import com.google.gson.annotations.SerializedName

/**
 * rePassword is the only property without a SerializedName. Only userType and rePassword are nullable.
 */
data class RegistrationBody(
    @SerializedName("showroom_code") val showroomCode: String?,
    @SerializedName("phone") val phone: String,
    @SerializedName("name") val name: String,
    @SerializedName("user_type") val userType: String?,
    @SerializedName("nid") val nid: String,
    @SerializedName("password") val password: String,
    val rePassword: String?,
    @SerializedName("vendor_id") val vendorList: List<Int>,
    @SerializedName("version") val version: Int,
    @SerializedName("date_of_birth") val dateOfBirth: String
)
