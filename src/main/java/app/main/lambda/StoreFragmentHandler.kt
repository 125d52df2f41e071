/*
 * Handles the store screen's observed data and clicks, chosen by index. Index 0's category list
 * fills productList with adapter mode 0, and index 1's fills categoryList with mode 1. Cart size
 * drives a badge, and a loading value toggles the progress bar. Clicks go back, open the cart
 * sheet or open search. Each adapter is created once and then replaced through swapAdapter on
 * later lists. A pending productId on the fragment is used on the first non-empty index-0 list to
 * preselect a category.
 */
package app.main.lambda

import app.media.collapseAnimated
import app.media.fadeInView
import app.media.fadeOutView
import app.media.logJson
import app.media.navigateTo
import app.media.setGone
import app.media.setInvisible
import app.media.showInfoFragmentToast
import app.media.showView
import app.model.CategoryInfo
import app.product.ui.CategoryListAdapter
import app.product.ui.loadCategoryProducts
import kotlinx.coroutines.launch
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.store.StoreFragment
import logging.AppLogger
import androidx.core.view.updateLayoutParams
import navigation.navController

class StoreFragmentHandler(
    private val fragment: StoreFragment,
    private val index: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (index) {
            0 -> {
                // A null or empty list changes nothing here, so the previous adapter and rows
                // stay.
                val categoryList = value as List<CategoryInfo>?

                if (!categoryList.isNullOrEmpty()) {
                    if (fragment.productAdapter == null) {

                        fragment.productAdapter =
                            CategoryListAdapter(
                                categoryList,
                                fragment.viewModel,
                                fragment.adapterController,
                                fragment.binding,
                                0
                            ).also {
                                fragment.binding.productList.adapter = it
                            }


                        // productId must parse as an integer. It is matched against category ids,
                        // and the match's list position is what gets selected: productId "7"
                        // matching the third entry selects index 2.
                        if (!fragment.productId.isNullOrEmpty() && fragment.productId?.toIntOrNull() != null) {

                            val product =
                                categoryList.firstOrNull { it.id == fragment.productId?.toInt() }

                            if (product != null) {
                                logJson(product)
                                val index = categoryList.indexOf(product)
                                fragment.viewModel.selectCategory(index)
                                // The products shown are that category's, as after a tap on it.
                                kotlinx.coroutines.MainScope().launch { loadCategoryProducts(fragment.productAdapter!!, product.id) }
                            }
                            // Cleared whether or not a category matched, so preselection is tried
                            // only once.
                            fragment.productId = null

                        }
                    } else {
                        // On later lists the category strip collapses before the product list
                        // adapter is replaced.
                        collapseAnimated(fragment.binding.categoryList)

                        // Reapply the adapter once the list is updated
                        fragment.productAdapter = CategoryListAdapter(
                            categoryList,
                            fragment.viewModel,
                            fragment.adapterController,
                            fragment.binding,
                            0
                        )
                        fragment.binding.productList.swapAdapter(fragment.productAdapter, true)
                    }
                }
            }

            1 -> {
                val categoryList2 = value as List<CategoryInfo>?
                if (!categoryList2.isNullOrEmpty()) {
                    // The first child list attaches a new adapter, and later ones swap in a
                    // replacement, recycling old views.
                    if (fragment.categoryAdapter == null) {
                        fragment.categoryAdapter =
                            CategoryListAdapter(
                                categoryList2,
                                fragment.viewModel,
                                fragment.adapterController,
                                fragment.binding,
                                1
                            ).also {
                                fragment.binding.categoryList.adapter = it
                            }
                    } else {
                        fragment.categoryAdapter = CategoryListAdapter(
                            categoryList2,
                            fragment.viewModel,
                            fragment.adapterController,
                            fragment.binding,
                            1
                        )
                        fragment.binding.categoryList.swapAdapter(fragment.categoryAdapter, true)
                    }
                    // A category tap collapsed the list (600 ms); it opens again for the new children.
                    fragment.binding.categoryList.postDelayed({
                        fragment.binding.categoryList.updateLayoutParams { height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT }
                    }, 650)
                } else {
                    AppLogger.logger.log("categoryList2.isNullOrEmpty(): ")
                    // A null or empty child list detaches the adapter, so the strip shows no rows.
                    fragment.binding.categoryList.adapter = null
                }
            }

            2 -> {
                val cart = value as List<*>

                // The badge caps at "99", so 150 items shows "99". An empty cart sets the badge
                // gone, which removes it from layout instead of only hiding it.
                fragment.binding.cartCount.text = if (cart.size > 99) "99" else cart.size.toString()

                if (cart.isNotEmpty())
                    showView(fragment.binding.cartCountCard)
                else
                    setGone(fragment.binding.cartCountCard)
            }

            3 -> {
                // A value of 0 fades the progress bar in and the message out over 200 ms. Any
                // other value, null included, makes the progress bar invisible, which keeps its
                // space, and leaves the message as it is.
                val next = value as Int?
                if (next == 0) {
                    fragment.binding.progressBar.fadeInView(200)
                    fragment.binding.messageText.fadeOutView(200)
                } else {
                    setInvisible(fragment.binding.progressBar)
                }
            }

            4 -> {
                navController(fragment).navigateUp()
            }

            5 -> {

                // Reads the cart's current value instead of the click value; a null or empty cart
                // shows a toast instead of the bottom sheet.
                val list = fragment.viewModel.cartListData.value
                if ((list?.size ?: 0) > 0) {
                    CartBottomSheet().show(fragment.parentFragmentManager, "cartBottomSheet")
                } else {
                    showInfoFragmentToast(
                        fragment,
                        "Cart Empty"
                    )
                }

            }

            else -> {
                // Every index above 5 opens search with no arguments.
                fragment.navigateTo(R.id.action_storeFragment_to_searchFragment, null)
            }
        }
    }
}
