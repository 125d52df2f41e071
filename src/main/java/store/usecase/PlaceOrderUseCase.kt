package store.usecase

import app.api.calls.ShopRepository

/**
 * repo is public so PlaceOrderLambda can pass it to BuyProductCoroutine.
 */
class PlaceOrderUseCase(val repo: ShopRepository)
