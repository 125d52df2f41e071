/*
 * Stores the given list under "cartList" in the view model's savedState, replacing any earlier
 * value; nothing here suspends.
 */
package app.main.jobs

import kotlinx.coroutines.CoroutineScope

class PublishCartListCoroutine(
    private val viewModel: ShopViewModel,
    private val cartList: List<*>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val cartStateKey = "cartList"
        viewModel.savedState[cartStateKey] = cartList
    }
}
