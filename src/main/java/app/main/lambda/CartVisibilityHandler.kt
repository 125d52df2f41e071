/*
 * Shows or hides the product screen's cart panel and clear-cart button; the index picks the
 * reaction and the passed value is ignored. Indexes 0 and 2 expand the cart and show the button.
 * Index 1 and any index above 3 collapse it and hide the button.
 */
package app.main.lambda

import android.view.View
import app.media.collapseAnimated
import app.media.expandAnimated
import app.media.setInvisible
import app.media.showView
import com.ralnonor.bizli.databinding.ProductFragmentBinding

class CartVisibilityHandler(
    private val binding: ProductFragmentBinding,
    private val index: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (index) {
            0 -> {
                expandAnimated(binding.cart)
                showView(binding.btnClearCart)
            }

            1 -> {
                collapseAnimated(binding.cart)
                setInvisible(binding.btnClearCart)
            }

            2 -> {
                expandAnimated(binding.cart)
                showView(binding.btnClearCart)
            }

            3 -> {
                // Index 3 only syncs the button to the cart: it shows only when the cart is
                // visible and has nonzero height, so a visible cart of height 0 hides it.
                if (binding.cart.visibility == View.VISIBLE && binding.cart.height != 0)
                    showView(binding.btnClearCart)
                else
                    setInvisible(binding.btnClearCart)
            }

            else -> {
                collapseAnimated(binding.cart)
                setInvisible(binding.btnClearCart)
            }
        }
    }
}
