package com.ralnonor.bizli.presentation.main.store

import app.product.ui.HistoryAdapter
import app.product.ui.ProductItemAdapter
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
import extensions.click
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.util.AppLogger
import app.paging.ProductPagingSource
import app.store.AppPreferences
import app.main.jobs.ShopViewModel

class StoreFragment() : Fragment() {
    private var binding: StoreFragmentBinding? = null
    private val viewModel: ShopViewModel by activityViewModels()
    private var productAdapter: ProductItemAdapter? = null
    private var categoryAdapter: ProductItemAdapter? = null
    private var adapterController: HistoryAdapter? = null
    var productId: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppLogger.log("onAttach: ")
        arguments?.let { args ->
            productId = args.getString("id")
        }
        val preferences = AppPreferences.get()
        // Preferences are refreshed off the main thread.
        MainScope().launch(Dispatchers.IO) {
            preferences.refresh(requireContext())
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
        viewBinding.textSelect.click {
            viewBinding.cardInfo.isVisible = !viewBinding.cardInfo.isVisible
        }
        viewBinding.buttonBack.click { findNavController().popBackStack() }
        viewBinding.buttonMore.click { viewModel.openSearch() }
        viewBinding.buttonFilter.click { viewModel.openFilter() }
        viewModel.viewModelScope.launch { viewModel.loadCart() }
        // adapterController is not cleared in onDestroyView, so it is built and the first product
        // load runs once per fragment instance, not once per view.
        if (adapterController == null) {
            adapterController = HistoryAdapter(binding!!, findNavController(), viewModel, viewLifecycleOwner)
            lifecycleScope.launch { viewModel.loadProducts() }
        }
        // Every page emission redraws the whole list.
        ProductPagingSource.pageData.observe(viewLifecycleOwner) {
            adapterController?.notifyDataSetChanged()
        }
        // Each new view gets its own RecyclerView, so the kept adapter is attached again here.
        binding!!.recyclerProducts.adapter = adapterController
        viewModel.categoryList1Data.observe(viewLifecycleOwner) { value ->
            productAdapter?.submitList(value)
        }
        viewModel.categoryList2Data.observe(viewLifecycleOwner) { value ->
            categoryAdapter?.submitList(value)
        }
        viewModel.cartListData.observe(viewLifecycleOwner) { value ->
            binding?.cardInfo?.isVisible = !value.isNullOrEmpty()
        }
        // Coming back from a product screen: reload the list once
        if (ProductFragment.productId != null) {
            // Cleared before the refresh starts, so a returning visit reloads the list only once.
            ProductFragment.productId = null
            lifecycleScope.launch { viewModel.refreshProducts() }
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
