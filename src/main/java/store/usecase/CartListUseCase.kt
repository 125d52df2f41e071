package store.usecase

import app.api.calls.ShopRepository

/**
 * Declares no members beyond the private repository reference.
 */
class CartListUseCase(private val repo: ShopRepository)
