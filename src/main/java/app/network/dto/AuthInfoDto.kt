/*
 * Holds a login response parsed by Gson through the SerializedName keys and flattens it into a
 * User. toAuthInfo reads the access token and the profile fields from the nested data object and
 * copies them across.
 */
package app.network.dto

import com.google.gson.annotations.SerializedName
import app.model.User

/**
 * Every field is nullable, so a response missing any key still builds an instance, with null in
 * that field.
 */
data class AuthInfoDto(
    @SerializedName("data")
    val data: AuthData?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("status")
    val status: String?
) {
    data class AuthData(
        @SerializedName("token")
        val token: AuthToken?,
        @SerializedName("user_info")
        val userInfo: UserInfo?,
        @SerializedName("vendor_list")
        val vendorList: List<Any?>?
    ) {
        /**
         * toAuthInfo reads only accessToken; expiresIn and tokenType stay on this DTO.
         */
        data class AuthToken(
            @SerializedName("access_token")
            val accessToken: String?,
            @SerializedName("expires_in")
            val expiresIn: Int?,
            @SerializedName("token_type")
            val tokenType: String?
        )

        data class UserInfo(
            @SerializedName("address")
            val address: String?,
            @SerializedName("email")
            val email: String?,
            @SerializedName("id")
            val id: Int?,
            @SerializedName("image")
            val image: String?,
            @SerializedName("name")
            val name: String?,
            @SerializedName("nid")
            val nid: String?,
            @SerializedName("phone")
            val phone: String?,
            @SerializedName("type")
            val type: String?
        )
    }

    /**
     * Safe calls give null for each profile field when data or userInfo is absent, so the
     * conversion does not throw. The token is accessToken prefixed with "Bearer ", the form used
     * for a Bearer authorization value.
     */
    fun toAuthInfo() = User(
        token = "Bearer " + data?.token?.accessToken,
        id = data?.userInfo?.id,
        name = data?.userInfo?.name,
        image = data?.userInfo?.image,
        address = data?.userInfo?.address,
        phone = data?.userInfo?.phone,
        nid = data?.userInfo?.nid,
        email = data?.userInfo?.email,
        type = data?.userInfo?.type
    )
}
