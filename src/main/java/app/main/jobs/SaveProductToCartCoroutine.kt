package app.main.jobs

import app.model.ProductInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Adds productInfo to the cart table (a blocking Room upsert), so it must be launched on a
 * background dispatcher.
 */
class SaveProductToCartCoroutine(
    private val viewModel: ShopViewModel,
    private val productInfo: ProductInfo
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val cartItem = productInfo.toModel()
        viewModel.repository.addCartItem.add(cartItem)
    }
}
