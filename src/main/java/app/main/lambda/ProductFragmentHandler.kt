/*
 * Handles the product screen's observed data and clicks, chosen by index: showing the product,
 * repricing for a quantity, rebuilding the cart list and total, clearing the cart, going back, or
 * checking the user's points before payment. The product that index 0 stores in uiState is read
 * later by the quantity and purchase branches, so index 0 must run before them.
 */
package app.main.lambda

import app.main.jobs.ClearCartJob
import app.media.collapseAnimated
import app.media.formatNumber
import app.media.loadImageWithCache
import app.media.logJsonWithTag
import app.media.navigateTo
import app.media.setInvisible
import app.media.showInfoFragmentToast
import app.model.ProductInfo
import app.ui.list.ItemListAdapter
import androidx.core.os.bundleOf
import logging.AppLogger
import navigation.navController
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ItemTouchHelper
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.store.ProductFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProductFragmentHandler(
    private val fragment: ProductFragment,
    private val index: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (index) {
            0 -> {
                // uiState holds the product for the quantity and purchase branches; a missing name
                // shows "No Name" and a missing point shows 0.
                val product = value as ProductInfo
                fragment.uiState = product


                fragment.binding.run {

                    nameText.text = product.name ?: "No Name"

                    pointText.text = String.format(
                        "%,d",
                        product.point ?: 0
                    )

                    loadImageWithCache(pic, product.image)
                }
            }

            1 -> {
                val quantity = value as Int?

                fragment.binding.run {
                    // Price is the unit point times the quantity: point 1200 with quantity 3 shows
                    // "3,600". A product with no point shows 0.
                    pointText.text = String.format(
                        "%,d",
                        fragment.uiState.point?.let { it * quantity!! } ?: 0
                    )

                    quantityText.text = formatNumber(quantity)
                }
            }

            2 -> {
                val cartList = value as List<ProductInfo>
                // An empty cart collapses the panel and hides the clear button, but the total,
                // count and adapter below still refresh, to 0 and an empty list.
                if (cartList.isEmpty()) {
                    collapseAnimated(fragment.binding.cart)
                    setInvisible(fragment.binding.btnClearCart)
                }
                logJsonWithTag(cartList, "cartList")

                val total = cartList.sumOf { product ->
                    // Multiply point by quantity
                    (product.point ?: 0) * product.quantity
                }
                // For items of 500 points × 2 and 300 × 1, the total is 1,300, shown as "1,300
                // Points".
                fragment.binding.totalText.text = "${"%,d".format(total)} Points"

                fragment.binding.count.text = formatNumber(cartList.size)
                AppLogger.logger.log("setupObserver: cartList " + cartList)
                if (fragment.adapter == null) {
                    // The swipe helper is attached once, with the first adapter.
                    val swipeCallback = SwipeDeleteCallback(fragment, fragment.requireContext())
                    val itemTouchHelper = ItemTouchHelper(swipeCallback).apply {
                        attachToRecyclerView(fragment.binding.recycler)
                    }
                    fragment.adapter =
                        ItemListAdapter(cartList, fragment.viewModel).also {
                            fragment.binding.recycler.adapter = it
                        }
                }else{
                    // Later emissions build a fresh adapter over the new list and swap it in,
                    // removing and recycling the old adapter's views.
                    fragment.adapter =
                        ItemListAdapter(cartList, fragment.viewModel).also {
                            fragment.binding.recycler.swapAdapter(it, true)
                        }
                }
            }

            3 -> {
                // Clearing runs on the IO dispatcher in the view model's scope and is not awaited
                // here.
                fragment.viewModel.viewModelScope.launch(Dispatchers.IO) {
                    ClearCartJob(fragment.viewModel).run()
                }
            }

            4 -> {
                navController(fragment).navigateUp()
            }

            else -> {
                // Payment opens, with type "product", only when the user's point balance covers
                // unit point × selected quantity. For example, a balance of 5,000 against 1,200 ×
                // 3 = 3,600 proceeds, and a balance of 3,000 shows the toast. A missing point or
                // quantity counts as 0.
                if ((fragment.user!!.point ?: 0.0) >= ((fragment.uiState.point ?: 0) * (fragment.viewModel.quantityData.value ?: 0))
                ) {
                    fragment.navigateTo(
                        R.id.action_productFragment_to_paymentFragment,
                        bundleOf("type" to "product")
                    )
                } else {
                    showInfoFragmentToast(
                        fragment,
                        "Insufficient Point"
                    )
                }
            }
        }
    }
}
