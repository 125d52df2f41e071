package app.main.jobs

import kotlinx.coroutines.CoroutineScope

class PublishCategoriesCoroutine(
    private val viewModel: ShopViewModel,
    private val categories: ArrayList<*>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val savedState = viewModel.savedState
        savedState.e(categories, "categoryList1")
        // Every publish also sets categoryList2 to null.
        savedState.e(null, "categoryList2")
    }
}
