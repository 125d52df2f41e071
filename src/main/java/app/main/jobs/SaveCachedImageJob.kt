package app.main.jobs

import app.model.CartItem

/**
 * Saves the product with the current cart quantity to the local cache, stamped with the current time.
 */
class SaveCachedImageJob(
    private val viewModel: ShopViewModel,
    private val productInfo: CartItem
) {
    suspend fun run() {
        val repo = viewModel.repository.saveCachedImage
        // With no quantity set yet, the cached entry records 1.
        val quantity = viewModel.quantityData.value ?: 1
        val cached = productInfo.copy(quantityInCart = quantity).toDatabaseEntity()
        // Replaces any cacheExpiry set by toDatabaseEntity with the save time in epoch
        // milliseconds.
        repo(cached.copy(cacheExpiry = System.currentTimeMillis()))
    }
}
