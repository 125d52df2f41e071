package store.usecase

import app.api.calls.ShopRepository

/**
 * Declares no members beyond the repository reference the product pager reads.
 */
class ProductListUseCase(val repo: ShopRepository)
