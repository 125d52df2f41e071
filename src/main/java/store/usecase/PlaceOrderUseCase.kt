package store.usecase

import app.api.calls.ShopRepository
import app.media.ApiResult
import app.model.ProductInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * repo is public so PlaceOrderLambda can pass it to buyProduct.
 */
class PlaceOrderUseCase(val repo: ShopRepository) {
    /** One result of POST api/place-order for the items (Unauthorized without a Bearer token). */
    fun placeOrder(token: String?, vararg items: ProductInfo): Flow<ApiResult> =
        flow { PlaceOrderLambda(token, this@PlaceOrderUseCase, arrayOf(*items))(this) }
}
