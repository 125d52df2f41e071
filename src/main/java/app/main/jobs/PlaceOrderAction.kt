/*
 * Places an order for a name and a set of products, and relays each resulting order event into the
 * shop view model's event flow.
 */
package app.main.jobs

import app.model.ProductInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn

internal class PlaceOrderAction(
    private val owner: ShopViewModel,
    private val name: String?,
    private val items: Array<ProductInfo>,
) {
    public suspend operator fun invoke() {
        // The products are spread as varargs.
        val flow =
            owner.repository.placeOrder
                .placeOrder(name, *items)
                .flowOn(Dispatchers.IO)
        // Upstream runs on IO. emitAll suspends until the order flow completes.
        owner._eventFlow.emitAll(flow)
    }
}
