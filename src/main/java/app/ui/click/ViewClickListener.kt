/*
 * Runs one click action chosen by kind, casting target to the type that action needs, so a wrong
 * pairing throws a ClassCastException on click.
 */
package app.ui.click

import android.widget.LinearLayout
import bundle.BundleFactory
import com.ralnonor.bizli.databinding.ProductFragmentBinding
import app.main.lambda.CartFragment
import app.main.lambda.CartVisibilityHandler
import app.media.animateVisibility
import app.media.navigateTo
import app.ui.list.LoadStateViewHolder
import com.google.android.material.chip.Chip
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.MainActivity
import com.ralnonor.bizli.presentation.main.home.TransactionFragment
import com.ralnonor.bizli.presentation.main.store.OrdersFragment

/** Shared click listener; [kind] selects which action runs on [target]. */
class ViewClickListener(val target: Any, val kind: Int) :
    android.view.View.OnClickListener {

    override fun onClick(v: android.view.View) {
        // Any kind with no branch, including 0, 2 and 5, falls to else, which treats target as a
        // product binding and animates its cart layout with a handler built from target and 3.
        when (kind) {
            // Kinds 0, 2 and 5 were Material's own text-field clear, password toggle and date
            // picker mode toggle (library internals, not reachable from the app).
            1 -> (target as android.content.DialogInterface).dismiss()
            3 -> (target as MainActivity).animateFabRotation()
            4 -> (target as TransactionFragment).viewModel.reload()
            6 -> (target as LoadStateViewHolder).retryCallback.invoke()
            // The cart is refreshed before navigating, and the bundle passes type set to cart.
            7 -> {
                val fragment = target as CartFragment
                fragment.refresh()
                navigateTo(fragment, R.id.action_cartFragment_to_fullImageFragment,
                    BundleFactory.create("type" to "cart"))
            }
            8 -> (target as OrdersFragment).orderAdapter.refresh()
            // Sets the chip to checked instead of toggling it.
            9 -> (target as Chip).isChecked = true
            else -> animateVisibility((target as ProductFragmentBinding).cart as LinearLayout,
                CartVisibilityHandler(target, 3))
        }
    }
}
