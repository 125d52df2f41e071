/*
 * Collects the products that viewModel.fetchProducts returns for subCatId, passing them to a
 * CollectorDispatch built with this adapter and code 16.
 */
package app.product.ui

import app.process.CollectorDispatch
import logging.AppLogger

suspend fun loadCategoryProducts (adapter : CategoryListAdapter, subCatId : Int?) {
    AppLogger.debug("getProductList2 launch: hi")
    val viewModel = adapter.viewModel
    val products = viewModel.fetchProducts(subCatId)
    products.collect(CollectorDispatch(adapter, 16))
}
