/*
 * Stores categories under "categoryList1" in the view model's savedState, then sets
 * "categoryList2" to null, in that order.
 */
package app.main.jobs

import kotlinx.coroutines.CoroutineScope

class PublishCategoriesCoroutine(
    private val viewModel: ShopViewModel,
    private val categories: ArrayList<*>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val savedState = viewModel.savedState
        savedState["categoryList1"] = categories
        savedState["categoryList2"] = null
    }
}
