package store.usecase

import app.api.calls.ShopRepository

/**
 * Declares no members beyond the repository reference the order pager reads.
 */
class OrderListUseCase(val repo: ShopRepository)
