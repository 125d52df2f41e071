package app.main.jobs

import kotlinx.coroutines.CoroutineScope

class PublishCartListCoroutine(
    private val viewModel: ShopViewModel,
    private val cartList: List<*>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val cartStateKey = "cartList"
        // The value comes first and the key second; readers must use "cartList".
        viewModel.savedState.e(cartList, cartStateKey)
    }
}
