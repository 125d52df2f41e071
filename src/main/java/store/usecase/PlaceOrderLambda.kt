/*
 * Runs one order placement into a flow collector. Without a Bearer token it emits a single
 * Unauthorized error; otherwise it forwards whatever buyProduct emits.
 */
package store.usecase

import app.api.calls.buyProduct
import app.media.ApiResult
import app.media.MessageError
import app.model.ProductInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class PlaceOrderLambda(
    private val token: String?,
    private val useCase: PlaceOrderUseCase,
    private val items: Array<ProductInfo>
) {
    suspend operator fun invoke(receiver: FlowCollector<ApiResult>) {
        if (token == null || !token.startsWith("Bearer ")) {
            receiver.emit(MessageError("Unauthorized", 0))
            return
        }
        // Gives buyProduct a copy of items rather than the array this object holds.
        receiver.emitAll(flow<ApiResult> { buyProduct(items.copyOf(), useCase.repo, token) })
    }
}
