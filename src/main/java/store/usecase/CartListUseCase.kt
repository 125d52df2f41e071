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
    /** The cart rows of Room's flow (CartQueryCallable's lists of CachedImage) read as ProductInfo. */
    fun toProducts(rows: Flow<Any?>): Flow<List<ProductInfo>> = rows.map { list ->
        (list as List<CachedImage>).map { ProductInfo(it.productId, it.image, it.name, it.point, it.quantity, it.addedAt) }
    }

    fun add(item: CachedImage) = repo.cartDao.upsert(item)

    fun delete(item: CachedImage) = repo.cartDao.delete(item)

    fun clear() = repo.clearLocalData()
}
