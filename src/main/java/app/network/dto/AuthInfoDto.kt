package app.network.dto

import annotations.JsonField
import app.model.User

/**
 * Envelope for the auth response. Every field is nullable, so a reply without data, message or
 * status still builds an object.
 */
data class AuthInfoDto(
    @JsonField("data")
    val data: AuthData?,
    @JsonField("message")
    val message: String?,
    @JsonField("status")
    val status: String?
) {
    data class AuthData(
        @JsonField("token")
        val token: AuthToken?,
        @JsonField("user_info")
        val userInfo: UserInfo?,
        @JsonField("vendor_list")
        val vendorList: List<Any?>?
    ) {
        data class AuthToken(
            @JsonField("access_token")
            val accessToken: String?,
            @JsonField("expires_in")
            val expiresIn: Int?,
            @JsonField("token_type")
            val tokenType: String?
        )

        data class UserInfo(
            @JsonField("address")
            val address: String?,
            @JsonField("email")
            val email: String?,
            @JsonField("id")
            val id: Int?,
            @JsonField("image")
            val image: String?,
            @JsonField("name")
            val name: String?,
            @JsonField("nid")
            val nid: String?,
            @JsonField("phone")
            val phone: String?,
            @JsonField("type")
            val type: String?
        )
    }

    /**
     * Kotlin's String plus turns a null token into the text "null", so a missing access_token
     * yields "Bearer null" rather than a null accessToken. User fields read through safe calls and
     * stay null when data or user_info is absent.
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
