/*
 * Builds a Room flow over the whole cart table, maps its rows through toProducts and collects each
 * result with CollectorDispatch code 5 for the view model.
 */
package app.main.jobs

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import dao.CartQueryCallable
import app.process.CollectorDispatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class ObserveCartCoroutine(
    private val viewModel: ShopViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val cartDao = viewModel.repository.getCartList.repo.cartDao
        val query = RoomSQLiteQuery.acquire("SELECT * FROM cart", 0)
        val tables = arrayOf("cart")
        val callable = CartQueryCallable(0, cartDao, query)
        // Listing the cart table makes Room re-run the query and emit again whenever that table
        // changes. The collect below keeps this coroutine suspended while the flow stays active.
        val cartFlow = CoroutinesRoom.createFlow(cartDao.database, false, tables, callable)
        // flowOn moves the query and the mapping onto IO, while collection stays in the caller's
        // context.
        viewModel.repository.getCartList.toProducts(cartFlow)
            .flowOn(Dispatchers.IO)
            .collect(
                CollectorDispatch(
                    viewModel,
                    5
                )
            )

    }
}
