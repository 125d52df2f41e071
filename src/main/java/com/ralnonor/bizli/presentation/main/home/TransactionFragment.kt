package com.ralnonor.bizli.presentation.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.registration.ClickDispatcher
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralnonor.bizli.databinding.TransactionBinding as ProductFragmentBinding
import app.ui.home.TransactionFragmentHandler
import app.ui.home.TransactionHistoryLoader
import app.ui.home.UserDataRestorer
import app.history.ui.HistoryListAdapter
import app.media.logDebugMessage
import app.media.setClickListenerWithTouch
import app.chat.callbacks.ObserverFunctionAdapter
import app.paging.TransactionPagingSource
import app.store.AppPreferences
import app.auth.reset.ClickHandler as BindingAction
import app.main.jobs.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Point history with a date-range filter and a search by transaction id.
 */
class TransactionFragment: Fragment() {

    val viewModel: HomeViewModel by activityViewModels()
    @JvmField
    var binding: ProductFragmentBinding? = null
    @JvmField
    var transactionId: String? = null
    @JvmField
    var adapter : HistoryListAdapter? = null
    @JvmField
    var isLoading = false

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, transactionId stays null and the restore step in onViewCreated is
        // skipped.
        arguments?.let {
            transactionId = it.getString("id")
            transactionId.logDebugMessage()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val productBinding = ProductFragmentBinding.inflate(inflater, container, false)
        binding = productBinding
        return productBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Non-null because onCreateView sets binding or throws.
        val binding = this.binding!!
        (binding.btnDateFilter as ImageButton).setClickListenerWithTouch(TransactionFragmentHandler(this, 0))
        (binding.btnSearchToggle as ImageButton).setClickListenerWithTouch(TransactionFragmentHandler(this, 2))
        // The search key and the search field's end icon both search by transaction id.
        val search = ClickDispatcher(4, this, binding)
        (binding.searchInput as TextInputEditText).setOnEditorActionListener { v, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) search.onClick(v) }
        }
        (binding.searchInputLayout as TextInputLayout).setEndIconOnClickListener(search)
        (binding.btnClear as MaterialCardView).setClickListenerWithTouch(BindingAction(15, binding, this))
        // A new adapter is built for each view creation and given the current binding.
        adapter = HistoryListAdapter(this.binding!!)
        (this.binding!!.recyclerView as RecyclerView).adapter = adapter
        // When an id argument was given, the list is loaded for that transaction once the stored
        // user is restored (after the adapter exists, so the first page is not dropped).
        if (transactionId == null) loadData()
        else {
            val preferences = AppPreferences.getInstance()
            MainScope().launch(Dispatchers.IO) { UserDataRestorer(preferences, this@TransactionFragment).run(this) }
        }
        viewModel.isSearchActiveLiveData.observe(viewLifecycleOwner, ObserverFunctionAdapter(6, TransactionFragmentHandler(this, 3)))
        viewModel.isClearNeededLiveData.observe(viewLifecycleOwner, ObserverFunctionAdapter(6, TransactionFragmentHandler(this, 4)))
        // loadingState belongs to TransactionPagingSource itself, not to this instance, so every
        // fragment observing it sees the same load states.
        TransactionPagingSource.loadingState.observe(viewLifecycleOwner, ObserverFunctionAdapter(6, TransactionFragmentHandler(this, 5)))
    }

    /**
     * Pages the point history into the list, filtered by a date range ("dd/MM/yyyy - dd/MM/yyyy")
     * or a transaction id when given.
     */
    fun loadData(dateRange: String? = null, transactionId: String? = null) {
        lifecycleScope.launch { TransactionHistoryLoader(this@TransactionFragment, dateRange, transactionId).run(this) }
    }

}
