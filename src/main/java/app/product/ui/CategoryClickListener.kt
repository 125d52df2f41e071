package app.product.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.media.collapseAnimated
import app.model.CategoryInfo
import app.model.CategoryInfo.CREATOR.withSelected
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Handles taps on a category row. Mode 0 and every other mode take separate paths, and both need
 * holder to be a ProductItemAdapter or the cast throws.
 */
class CategoryClickListener(
    val holder: RecyclerView.Adapter<*>,
    val position: Int,
    val item: CategoryInfo,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val holder = this.holder as ProductItemAdapter
                holder.bindingProduct.categoryList.collapseAnimated()
                // Position 0 passes null instead of the item's id.
                if (position == 0) {
                    MainScope().launch { ProductListLaunch2(holder, null) }
                } else {
                    MainScope().launch { ProductListLaunch2(holder, item.id) }
                }
                holder.viewModel.selectCategory(position)
            }
            else -> {
                val holder2 = this.holder as ProductItemAdapter
                holder2.bindingProduct.categoryList.collapseAnimated()
                // Position 0 passes the item's parent id instead of its own id.
                if (position == 0) {
                    MainScope().launch { ProductListLaunch3(holder2, item.parentId) }
                } else {
                    MainScope().launch { ProductListLaunch3(holder2, item.id) }
                }
                val viewModel = holder2.viewModel
                val arrayList = viewModel.categoryList2Data.value?.toMutableList()
                val savedState = viewModel.savedState
                // If the list is absent or too short for the position, the saved "categoryList2"
                // entry is set to null instead.
                if (arrayList != null && arrayList.size > position) {
                    // Move the selection flag from the previously selected category to the clicked one.
                    // The old flag is cleared before the new one is set, so tapping the already
                    // selected row leaves it selected. Only the first selected item is cleared.
                    val selected = arrayList.firstOrNull { it.isSelected }
                    val index = arrayList.indexOf(selected)
                    if (selected != null) {
                        arrayList[index] = selected.withSelected(false)
                    }
                    arrayList[position] = arrayList[position].withSelected(true)
                    savedState["categoryList2"] = ArrayList(arrayList)
                } else {
                    savedState["categoryList2"] = null
                }
            }
        }
    }
}
