package store.usecase

import app.api.calls.ShopRepository

/**
 * Declares no members beyond the private repository reference.
 */
class ProductListUseCase(private val repo: ShopRepository)
