package app.network.dto

import com.google.gson.annotations.SerializedName

/** Reply of api/product-info; toProductModel gives null when data is absent. */
data class ProductInfoDto(
    @SerializedName("status") val status: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: ProductDto.Data.ProductItem? = null
) {
    fun toProductModel() = data?.toProductModel()
}
