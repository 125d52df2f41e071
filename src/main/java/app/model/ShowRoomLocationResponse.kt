package app.model

import com.google.gson.annotations.SerializedName

/** Reply of api/showroom/location-wise-showroom. */
data class ShowRoomLocationResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: List<ShowRoomLocationData>? = null
)

/** One nearby showroom; lat and lng are the server's decimal text. */
data class ShowRoomLocationData(
    @SerializedName("code") val code: String? = null,
    @SerializedName("latitude") val lat: String? = null,
    @SerializedName("longitude") val lng: String? = null,
    @SerializedName("address") val address: String? = null
)
