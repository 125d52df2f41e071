/*
 * Click handler that removes its item from the cart through the adapter's callback, cast to
 * ShopViewModel, then reports the stored position removed.
 */
package app.product.ui

import android.view.View
import app.main.jobs.ShopViewModel
import app.model.ProductInfo
import app.ui.list.ItemListAdapter

class RemoveItemClickListener (val adapter : ItemListAdapter, val item : ProductInfo, val position : Int): Function1<View, Unit> {
    override fun invoke(view: View) {
        val viewModel = adapter.callback as ShopViewModel
        viewModel.removeProductFromCart(item)
        adapter.notifyItemRemoved(position)
    }

}
