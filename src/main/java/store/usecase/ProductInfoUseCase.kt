/*
 * Fetches one product by id after a Bearer token check, maps the DTO with toProductModel and wraps
 * the result in a new SuccessResult.
 */
package store.usecase

import app.media.ApiResult
import app.media.MessageError
import app.media.SuccessResult
import app.network.dto.ProductInfoDto
import app.api.calls.ShopRepository

class ProductInfoUseCase(
    private val repo: ShopRepository
) {
    suspend fun fetchProduct(token: String?, productId: Int): ApiResult {
        // A null or non-Bearer token returns Unauthorized before any repository call.
        if (token == null || !token.startsWith("Bearer ")) {
            return MessageError("Unauthorized", 0)
        }

        val apiResult = repo.getProductInfo(token, productId)

        return if (apiResult is SuccessResult) {
            val dto = apiResult.data as ProductInfoDto
            val product = dto.toProductModel()
            SuccessResult(product)
        } else {
            // Any non-success result becomes a MessageError that carries its error as text.
            MessageError(apiResult.error.toString(), 0)
        }
    }
}
