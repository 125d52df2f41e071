package store.usecase

import app.api.calls.ShopRepository

/**
 * Declares no members beyond the private repository reference.
 */
class OrderListUseCase(private val repo: ShopRepository)
