/*
 * Shows one store product. onCreate reads the id argument, records it in the companion field and,
 * for a numeric id, resets and loads the product into the activity-scoped ShopViewModel.
 * onCreateView then wires buttons and swipe gestures to view model calls and handler objects. It
 * observes the product, quantity, cart and favorite data, passing each value to
 * ProductFragmentHandler with its own numeric mode. Observers are bound to the view lifecycle, so
 * each recreated view registers them afresh.
 */
package com.ralnonor.bizli.presentation.main.store

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.ralnonor.bizli.databinding.ProductFragmentBinding
import app.media.setClickListenerWithTouch
import app.media.setSwipeListener
import app.auth.reset.ClickHandler
import app.main.lambda.ProductFragmentHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.list.ItemListAdapter
import app.model.ProductInfo
import app.model.User
import app.main.jobs.ShopViewModel

@dagger.hilt.android.AndroidEntryPoint
class ProductFragment() : Fragment() {
    /**
     * The product that the share and favorite buttons act on and that the favorite observer
     * compares with; it starts as an empty ProductInfo.
     */
    var uiState = ProductInfo()
    /**
     * Scoped to the host activity, so its saved state and loaded data outlive this fragment and
     * its views.
     */
    val viewModel: ShopViewModel by activityViewModels()
    lateinit var binding: ProductFragmentBinding

    /**
     * Starts empty and is replaced in onCreateView, first from userData and then, if it returns
     * one, from currentUser.
     */
    var user = User()

    var adapter: ItemListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Stored before parsing, so any id marks a product as opened: "12" sets it and loads
            // product 12, while "abc" sets it but loads nothing.
            productId = it.getString("id")
            productId?.toIntOrNull()?.let { productId ->
                // Opened anew, the page drops the shared view model's previous product and its
                // quantity, so nothing acts on them before this product loads.
                if (savedInstanceState == null) {
                    viewModel.savedState.set<ProductInfo>("productInfo", null)
                    viewModel.savedState["quantity"] = 1
                }
                val token = viewModel.userData.value?.token
                // Runs in the view model's scope on the IO dispatcher, so the load is not
                // cancelled when this fragment is destroyed.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.loadProductInfo(token, productId)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val viewBinding = ProductFragmentBinding.inflate(inflater, container, false)
        binding = viewBinding

        viewBinding.buttonMore.setOnClickListener {
            viewBinding.textDescription.isVisible = !viewBinding.textDescription.isVisible
        }
        viewBinding.buttonBack.setClickListenerWithTouch { findNavController().popBackStack() }
        viewBinding.buttonAction.setClickListenerWithTouch {
            // Adds to the cart after the points check.
            ClickHandler(23, this, viewBinding)(null)
            viewBinding.layoutCounter.isVisible = true
        }
        viewBinding.buttonSecondary.setClickListenerWithTouch { ProductFragmentHandler(this, 5)(null) }
        viewBinding.cardOpen.setOnClickListener(app.ui.click.ViewClickListener(viewBinding, 10))
        // The new quantity reaches the screen through the quantityData observer below, not here.
        viewBinding.buttonIncrease.setClickListenerWithTouch { viewModel.changeQuantity(true) }
        viewBinding.buttonDecrease.setClickListenerWithTouch { viewModel.changeQuantity(false) }
        viewBinding.btnClearCart.setClickListenerWithTouch { ProductFragmentHandler(this, 3)(null) }
        viewBinding.imageShare.setOnClickListener { viewModel.shareProduct(uiState) }
        viewBinding.imageFavorite.setOnClickListener { viewModel.toggleFavorite(uiState) }
        // The first callback hides the counter and the second shows it; which gesture fires each
        // is decided by setSwipeListener.
        viewBinding.layoutAdd.setSwipeListener(
            { viewBinding.layoutCounter.isVisible = false },
            { viewBinding.layoutCounter.isVisible = true }
        )
        viewBinding.cardCounter.setSwipeListener(
            { viewBinding.textCount.isVisible = false },
            { viewBinding.textCount.isVisible = true }
        )
        viewBinding.buttonOrder.setClickListenerWithTouch { ClickHandler(23, this, viewBinding)(null) }

        // Launched in viewModelScope, so the cart reload runs on each view creation and outlives
        // the view.
        viewModel.viewModelScope.launch { viewModel.loadCart() }
        user = viewModel.userData.value ?: User()
        // Opened from a notification the view model may hold no user yet: the stored one is loaded.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.currentUser()?.let { user = it } }

        // Null values are skipped; every other product goes to the handler in mode 0.
        viewModel.productInfoData.observe(viewLifecycleOwner) { value ->
            if (value != null) ProductFragmentHandler(this, 0)(value)
        }
        // The count text is set before the handler in mode 1 sees the same value.
        viewModel.quantityData.observe(viewLifecycleOwner) { value ->
            binding?.textCount?.text = value.toString()
            ProductFragmentHandler(this, 1)(value)
        }
        viewModel.cartListData.observe(viewLifecycleOwner) {
            ProductFragmentHandler(this, 2)(it)
        }
        // The icon is selected only when the favorite id is non-null and equals uiState's
        // productId.
        viewModel.favoriteData.observe(viewLifecycleOwner) { viewBinding.imageFavorite.isSelected = it != null && it == uiState.productId }
        return binding!!.root
    }

    /** Sends the product's name and points as text through a chooser, as the drawer's app share does. */
    private fun ShopViewModel.shareProduct(product: ProductInfo) = startActivity(Intent.createChooser(
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "${product.name}: ${product.point} Points"), null))

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the adapter is released with the view; binding keeps the last inflated one until
        // the next onCreateView.
        adapter = null
    }

    companion object {
        // Id of the product last opened; StoreFragment reads and clears it
        @kotlin.jvm.JvmField
        var productId: String? = null
    }
}
