/*
 * Collects the store view model's product flow for a category id, which may be null, through a
 * CollectorDispatch for the store fragment; load suspends until that collection ends.
 */
package app.main.lambda

import app.process.CollectorDispatch
import com.ralnonor.bizli.presentation.main.store.StoreFragment
import logging.AppLogger

class ProductListLoader(
    private val fragment: StoreFragment,
    private val categoryId: Int?
) {
    suspend fun load() {
        AppLogger.logger.log("getProductList1 launch: hi")

        val productListState = fragment.viewModel.fetchProducts(categoryId)
        productListState
            .collect(CollectorDispatch(fragment, 15))
    }
}
