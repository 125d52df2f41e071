package app.main.jobs

import app.api.calls.ShopRepository
import app.model.ProductInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Adds productInfo to the cart table in a blocking Room transaction, so it must be launched on a
 * background dispatcher.
 */
class SaveProductToCartCoroutine(
    private val viewModel: ShopViewModel,
    private val productInfo: ProductInfo
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val placeOrderUseCase = viewModel.repository.placeOrderUseCase
        val cartItem = productInfo.toModel()
        val cartDao = (placeOrderUseCase.repository as ShopRepository).localStore
        val database = cartDao.database
        database.assertNotSuspendingTransaction()
        // endTransaction always runs, and without setTransactionSuccessful the insert is rolled
        // back.
        database.beginTransaction()
        try {
            cartDao.insertAdapter.insert(cartItem)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
