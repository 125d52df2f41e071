package app.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cart row (table `cart`). Fields are @JvmField because the Room code in dao/ reads them
 * directly.
 */
@Entity(tableName = "cart")
data class CartItem(
    @JvmField @PrimaryKey val productId: Int,
    @JvmField val image: String,
    @JvmField val name: String,
    @JvmField val point: Int,
    @JvmField val quantity: Int,
    @JvmField val addedAt: Long
)
