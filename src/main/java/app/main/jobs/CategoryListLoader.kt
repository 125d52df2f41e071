package app.main.jobs

import app.media.SuccessResult
import app.media.logJson
import app.model.CategoryInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger

/**
 * Loads the categories for categoryId and publishes them on the main thread with an active entry
 * placed first.
 */
internal class CategoryListLoader(private val owner: ShopViewModel, private val categoryId: String) {
    public suspend operator fun invoke() {
        val result = owner.repository.getCategoryList.fetchCategories(categoryId)
        if (result is SuccessResult) {
            val list = (result.data as Collection<*>).toMutableList()
            AppLogger.instance.log("getCategoryList1: $list")
            logJson(list)
            // The inserted "All" entry has no children, sits at index 0 ahead of every fetched
            // category, and starts selected.
            list.add(0, CategoryInfo(children = null, isSelected = true))
            withContext(Dispatchers.Main) { PublishCategoriesCoroutine(owner, ArrayList(list))(this) }
        }
    }
}
