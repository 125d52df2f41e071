/*
 * Gson model of an OTP verification reply; its data carries only a nullable user id.
 */
package app.network.dto

import com.google.gson.annotations.SerializedName

/** Reply of api/verify-otp and api/verify-registration-otp. */
data class OtpVerifyDto(
    @SerializedName("status") val status: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: Data? = null
) {
    /**
     * userId stays null when the key is absent.
     */
    data class Data(
        @SerializedName("user_id") val userId: Int? = null
    )
}
