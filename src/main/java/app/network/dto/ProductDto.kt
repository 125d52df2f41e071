/*
 * Gson model of one product page; ProductItem.toProductModel builds the app.model.ProductInfo that
 * OrderDto uses for ordered items and ProductInfoDto for its single item.
 */
package app.network.dto

import app.model.ProductInfo
import com.google.gson.annotations.SerializedName

/** One page of api/category-product. */
data class ProductDto(
    @SerializedName("status") val status: String? = null,
    @SerializedName("data") val data: Data? = null
) {
    data class Data(
        @SerializedName("data") val data: List<ProductItem> = emptyList()
    ) {
        data class ProductItem(
            @SerializedName("id") val id: Int? = null,
            @SerializedName("name") val name: String? = null,
            @SerializedName("image") val image: String? = null,
            @SerializedName("point") val point: Int? = null,
            /** Only an ordered item of an order carries its quantity. */
            @SerializedName("quantity") val quantity: Int? = null
        ) {
            /**
             * id becomes productId, and quantity ?: 1 turns an absent quantity into 1, so a
             * listing item counts as one unit.
             */
            fun toProductModel() = ProductInfo(productId = id, image = image, name = name, point = point, quantity = quantity ?: 1)
        }
    }
}
