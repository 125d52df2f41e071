/*
 * Shows the store's product list with category and cart panels, all fed by the activity-scoped
 * ShopViewModel. onAttach takes the id argument and loads the stored user off the main thread
 * through StoreUserLoader. onCreateView wires the buttons, creates the ProductListAdapter and
 * starts ProductListLoader once per fragment instance. It then observes the paging count, both
 * category lists and the cart, passing each to StoreFragmentHandler with its own mode. Returning
 * from ProductFragment, whose companion productId is then set, triggers one list refresh.
 */
package com.ralnonor.bizli.presentation.main.store

import app.product.ui.ProductListAdapter
import app.product.ui.CategoryListAdapter
import android.content.Context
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
import com.ralnonor.bizli.databinding.StoreFragmentBinding
import app.media.setClickListenerWithTouch
import app.main.lambda.StoreFragmentHandler
import app.main.lambda.ProductListLoader
import app.main.lambda.StoreUserLoader
import app.main.lambda.ProgressHider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import logging.AppLogger
import app.paging.ProductPagingSource
import app.store.AppPreferences
import app.main.jobs.ShopViewModel
import app.auth.reset.ClickHandler

class StoreFragment() : Fragment() {
    lateinit var binding: StoreFragmentBinding
    val viewModel: ShopViewModel by activityViewModels()
    var productAdapter: CategoryListAdapter? = null
    var categoryAdapter: CategoryListAdapter? = null
    var adapterController: ProductListAdapter? = null
    /**
     * Set from this fragment's own arguments; ProductFragment.productId is a separate, shared
     * field.
     */
    var productId: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppLogger.log("onAttach: ")
        arguments?.let { args ->
            productId = args.getString("id")
        }
        val preferences = AppPreferences.get()
        // The stored user is read off the main thread; it brings the token and the categories.
        MainScope().launch(Dispatchers.IO) {
            StoreUserLoader(preferences, this@StoreFragment).load()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StoreFragmentBinding.inflate(inflater, container, false)

        AppLogger.log("onCreateView token: " + viewModel.userData.value?.token)
        val viewBinding = binding!!
        viewBinding.textSelect.setClickListenerWithTouch {
            viewBinding.cardInfo.isVisible = !viewBinding.cardInfo.isVisible
        }
        viewBinding.buttonBack.setClickListenerWithTouch { findNavController().popBackStack() }
        viewBinding.buttonMore.setClickListenerWithTouch { StoreFragmentHandler(this, 6)(null) }
        viewBinding.buttonFilter.setClickListenerWithTouch { viewModel.openFilter() }
        viewBinding.buttonCart.setClickListenerWithTouch { StoreFragmentHandler(this, 5)(null) }
        viewModel.viewModelScope.launch { viewModel.loadCart() }
        // Only the first view creates the adapter and starts the loader; later views, as after
        // going back from a product, reuse both, so the loaded pages survive.
        if (adapterController == null) {
            adapterController = ProductListAdapter(binding!!, findNavController(), viewModel, this)
            // lifecycleScope follows the fragment, not the view, so the load continues across view
            // recreation.
            lifecycleScope.launch { ProductListLoader(this@StoreFragment, null).load() }
        }
        // The first page's size shows or hides the empty-list text.
        ProductPagingSource.productCountState.observe(viewLifecycleOwner) {
            StoreFragmentHandler(this, 3)(it)
        }
        // The kept adapter is given this view's binding.
        adapterController?.bindingProduct = binding!!
        binding!!.recyclerProducts.adapter = adapterController
        // Bound to the view lifecycle, so it stops with this view.
        viewLifecycleOwner.lifecycleScope.launch { ProgressHider.invoke(this@StoreFragment) }
        // The two category lists and the cart go to the handler in modes 0, 1 and 2.
        viewModel.categoryList1Data.observe(viewLifecycleOwner) { value ->
            StoreFragmentHandler(this, 0)(value)
        }
        viewModel.categoryList2Data.observe(viewLifecycleOwner) { value ->
            StoreFragmentHandler(this, 1)(value)
        }
        viewModel.cartListData.observe(viewLifecycleOwner) { value ->
            StoreFragmentHandler(this, 2)(value)
        }
        // Coming back from a product screen: reload the list once
        if (ProductFragment.productId != null) {
            // Cleared before the refresh so it happens once: opening a product sets it, coming
            // back clears it and reloads, and a later view creation without a new product does not
            // reload.
            ProductFragment.productId = null
            adapterController?.refresh()
        }
        return binding!!.root
    }

    /** The filter button: the selected category's sub-categories, or "Not Available". */
    private fun ShopViewModel.openFilter() = ClickHandler(24, this@StoreFragment, binding)(null)

    /**
     * adapterController is kept here, which is what lets the next onCreateView reuse it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
