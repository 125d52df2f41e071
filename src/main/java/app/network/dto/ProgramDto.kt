package app.network.dto

import app.model.ProgramInfo
import app.util.JsonField

/**
 * Response envelope for program banners; data may be null or empty, and each entry maps one-to-one
 * to a ProgramInfo.
 */
data class ProgramDto(
    @JsonField("data") val data: List<Data>?,
    @JsonField("message") val message: String?,
    @JsonField("status") val status: String?,
) {
    data class Data(
        @JsonField("image") val image: String?,
        @JsonField("banner_type") val bannerType: String?,
        @JsonField("position") val position: Int?,
        @JsonField("url") val url: String?,
        @JsonField("content") val content: String?,
    ) {
        /**
         * Every value, null included, passes through unchanged; position is neither checked nor
         * sorted here.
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
