/*
 * Parcelable product entry that toModel turns into a CartItem for the local cart.
 */
package app.model

import android.os.Parcelable
import app.local.CartItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductInfo(
    val productId: Int? = null,
    val image: String? = null,
    val name: String? = null,
    val point: Int? = null,
    val quantity: Int = 1,
    val addedAt: Long = 0L
) : Parcelable {
    /**
     * Nulls become safe defaults, so ProductInfo(productId = null, point = 5) yields a CartItem
     * with productId 0, point 5, empty image and name, and quantity 1.
     */
    fun toModel(): CartItem {
        return CartItem(
            productId = productId ?: 0,
            image = image.orEmpty(),
            name = name.orEmpty(),
            point = point ?: 0,
            quantity = quantity,
            addedAt = addedAt
        )
    }
}
