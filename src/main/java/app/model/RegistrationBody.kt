package app.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * rePassword is the only property without a b_2 name. Only userType and rePassword are nullable.
 */
data class RegistrationBody(
    @b_2("showroom_code") val showroomCode: String?,
    @b_2("phone") val phone: String,
    @b_2("name") val name: String,
    @b_2("user_type") val userType: String?,
    @b_2("nid") val nid: String,
    @b_2("password") val password: String,
    val rePassword: String?,
    @b_2("vendor_id") val vendorList: List<Int>,
    @b_2("version") val version: Int,
    @b_2("date_of_birth") val dateOfBirth: String
)
