/*
 * Parcelable holders for one order with its ordered items, and for the criteria that filter a list
 * of orders.
 */
package app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every field is nullable and defaults to null, so callers must handle missing values.
 */
@Parcelize
data class Order(
    val orderId: Int? = null,
    val orderPlacedDate: String? = null,
    val orderStatus: String? = null,
    val orderedItems: List<ProductInfo>? = null,
    val quantity: Int? = null,
    val totalPoint: Int? = null
) : Parcelable

/** The order filters another screen hands OrdersFragment under "orderFilters". */
@Parcelize
data class OrderFilter(
    val status: String? = null,
    val date: String? = null,
    val toDate: String? = null,
    val searchKey: String? = null
) : Parcelable
