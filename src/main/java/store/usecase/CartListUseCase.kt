package store.usecase

import app.api.calls.ShopRepository
import app.local.CachedImage
import app.model.ProductInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The cart table: read as a flow of ProductInfo, and written row by row (blocking Room calls: not
 * on the main thread).
 */
class CartListUseCase(val repo: ShopRepository) {
    fun getCart(): Flow<List<ProductInfo>> = repo.cartDao.getAll().map { rows ->
        rows.map { ProductInfo(it.productId, it.image, it.name, it.point, it.quantity, it.addedAt) }
    }

    fun add(item: CachedImage) = repo.cartDao.upsert(item)

    fun delete(item: CachedImage) = repo.cartDao.delete(item)

    fun clear() = repo.clearLocalData()
}
