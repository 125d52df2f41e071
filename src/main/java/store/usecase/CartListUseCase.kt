package store.usecase

import app.api.calls.ShopRepository
import app.local.CartItem
import app.model.ProductInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The cart table: read as a flow of ProductInfo, and written row by row (blocking Room calls: not
 * on the main thread).
 */
class CartListUseCase(val repo: ShopRepository) {
    /** The cart rows of Room's flow (CartQueryCallable's lists of CartItem) read as ProductInfo. */
    fun toProducts(rows: Flow<Any?>): Flow<List<ProductInfo>> = rows.map { list ->
        (list as List<CartItem>).map { ProductInfo(it.productId, it.image, it.name, it.point, it.quantity, it.addedAt) }
    }

    fun add(item: CartItem) = repo.cartDao.upsert(item)

    fun delete(item: CartItem) = repo.cartDao.delete(item)

    fun clear() = repo.clearLocalData()
}
