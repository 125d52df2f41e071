package app.main.jobs

import app.model.ProductInfo

/**
 * Saves the product with the current cart quantity to the local cache, stamped with the current time.
 */
class SaveCartItemJob(
    private val viewModel: ShopViewModel,
    private val productInfo: ProductInfo
) {
    suspend fun run() {
        val repo = viewModel.repository.addCartItem
        // With no quantity set yet, the cached entry records 1.
        val quantity = viewModel.quantityData.value ?: 1
        val cached = productInfo.copy(quantity = quantity).toModel()
        // Replaces any addedAt set by toModel with the save time in epoch
        // milliseconds.
        repo.add(cached.copy(addedAt = System.currentTimeMillis()))
    }
}
