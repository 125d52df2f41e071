/*
 * Gson model of an order list page; toOrderModel turns each OrderItem into app.model.Order,
 * reusing ProductItem.toProductModel for its ordered items.
 */
package app.network.dto

import app.model.Order
import com.google.gson.annotations.SerializedName

/** One page of api/order-list. */
data class OrderDto(
    @SerializedName("status") val status: String? = null,
    @SerializedName("data") val data: Data? = null
) {
    /**
     * With every parameter defaulted, an absent data key keeps the empty list.
     */
    data class Data(
        @SerializedName("data") val data: List<OrderItem> = emptyList()
    ) {
        data class OrderItem(
            @SerializedName("order_id") val orderId: Int? = null,
            @SerializedName("order_placed_date") val orderPlacedDate: String? = null,
            @SerializedName("order_status") val orderStatus: String? = null,
            @SerializedName("ordered_items") val orderedItems: List<ProductDto.Data.ProductItem>? = null,
            @SerializedName("total_point") val totalPoint: Int? = null
        ) {
            /**
             * A null orderedItems stays null instead of becoming an empty list; each item without
             * a quantity maps to quantity 1.
             */
            fun toOrderModel() = Order(
                orderId = orderId,
                orderPlacedDate = orderPlacedDate,
                orderStatus = orderStatus,
                orderedItems = orderedItems?.map { it.toProductModel() },
                totalPoint = totalPoint
            )
        }
    }
}
