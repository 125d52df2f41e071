package app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every field is nullable and defaults to null, so callers must handle any missing value.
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
