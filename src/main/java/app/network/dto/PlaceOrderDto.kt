package app.network.dto

import com.google.gson.annotations.SerializedName

/** JSON body of api/place-order: one line per ordered product. */
data class PlaceOrderDto(
    @SerializedName("products") val products: MutableList<PlaceOrderProduct> = mutableListOf()
) {
    data class PlaceOrderProduct(
        @SerializedName("product_id") val productId: Int? = null,
        @SerializedName("quantity") val quantity: Int? = null
    )
}
