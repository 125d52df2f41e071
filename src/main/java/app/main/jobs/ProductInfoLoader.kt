package app.main.jobs

import app.media.SuccessResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ProductInfoLoader(
    private val owner: ShopViewModel,
    private val productId: String,
    private val limit: Int,
) {
    /**
     * Any result other than SuccessResult is dropped silently.
     */
    public suspend operator fun invoke() {
        val result = owner.repository.productInfoUseCase.fetchProduct(productId, limit)
        if (result is SuccessResult) {
            // Switches to Main before writing to savedState.
            withContext(Dispatchers.Main) { ProductInfoSaver(owner, result)() }
        }
    }
}
