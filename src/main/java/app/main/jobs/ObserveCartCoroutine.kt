package app.main.jobs

import app.process.CollectorDispatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class ObserveCartCoroutine(
    private val viewModel: ShopViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Room's flow of "SELECT * FROM cart" runs the query again whenever the cart table changes.
        val cartFlow = viewModel.repository.getCartList.getCart()
        // A Room flow does not complete, so collect suspends until the scope is cancelled.
        cartFlow
            .flowOn(Dispatchers.IO)
            .collect(
                CollectorDispatch(
                    viewModel,
                    5
                )
            )

    }
}
