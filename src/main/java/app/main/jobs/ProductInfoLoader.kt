/*
 * Fetches product info for the token and product id, and hands a SuccessResult to ProductInfoSaver
 * on the Main dispatcher; any other result is dropped.
 */
package app.main.jobs

import app.media.SuccessResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ProductInfoLoader(
    private val owner: ShopViewModel,
    private val token: String?,
    private val productId: Int,
) {
    public suspend operator fun invoke() {
        val result = owner.repository.getProductInfo.fetchProduct(token, productId)
        if (result is SuccessResult) {
            withContext(Dispatchers.Main) { ProductInfoSaver(owner, result)() }
        }
    }
}
