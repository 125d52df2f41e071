/*
 * Holds a response whose data is a list of banner entries, with JSON keys mapped to properties
 * through SerializedName. Each entry is turned into a ProgramInfo by toBanner.
 */
package app.network.dto

import app.model.ProgramInfo
import com.google.gson.annotations.SerializedName

data class ProgramDto(
    @SerializedName("data") val data: List<Data>?,
    @SerializedName("message") val message: String?,
    @SerializedName("status") val status: String?,
) {
    data class Data(
        @SerializedName("image") val image: String?,
        @SerializedName("banner_type") val bannerType: String?,
        @SerializedName("position") val position: Int?,
        @SerializedName("url") val url: String?,
        @SerializedName("content") val content: String?,
    ) {
        /**
         * Copies every field unchanged, nulls included, so users of ProgramInfo must handle
         * missing values themselves.
         */
        fun toBanner(): ProgramInfo {
            return ProgramInfo(
                image = image,
                bannerType = bannerType,
                position = position,
                url = url,
                content = content,
            )
        }
    }
}
