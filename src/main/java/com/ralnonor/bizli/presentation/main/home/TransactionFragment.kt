/*
 * Builds a paged history list whose filter and search controls reload it through loadData.
 * onCreate reads an optional "id" argument, and onCreateView assembles TransactionBinding property
 * by property. onViewCreated attaches the click handlers and creates the HistoryListAdapter. It
 * then loads at once with no filter, or, when an id was given, runs UserDataRestorer on a
 * background coroutine. Observers on two HomeViewModel LiveData values and on
 * TransactionPagingSource.loadingState hand changes to TransactionFragmentHandler instances.
 */
package com.ralnonor.bizli.presentation.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.registration.ClickDispatcher
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralnonor.bizli.databinding.TransactionBinding
import app.ui.home.TransactionFragmentHandler
import app.ui.home.TransactionHistoryLoader
import app.ui.home.UserDataRestorer
import app.history.ui.HistoryListAdapter
import app.ui.click.ViewClickListener
import app.media.logDebugMessage
import app.media.setClickListenerWithTouch
import app.chat.callbacks.ObserverFunctionAdapter
import app.paging.TransactionPagingSource
import app.store.AppPreferences
import app.auth.reset.ClickHandler
import viewmodel.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The point history list, with a date filter and a search by transaction id.
 */
class TransactionFragment: Fragment() {

    /**
     * Scoped to the host activity and shared with that activity's other fragments.
     */
    val viewModel: HomeViewModel by activityViewModels()
    @JvmField
    var binding: TransactionBinding? = null
    /**
     * Stays null when there are no arguments or they hold no "id" string. The branch at the end of
     * onViewCreated depends on this value.
     */
    @JvmField
    var id: String? = null
    // The transaction the screen was opened for (argument "id"), read by UserSessionApplier.
    val transactionId: String? get() = id
    /**
     * Recreated on every view creation, holding the binding that is current at that moment.
     */
    @JvmField
    var adapter : HistoryListAdapter? = null
    @JvmField
    var isLoading = false

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, id stays null and the unfiltered history is loaded later.
        arguments?.let {
            id = it.getString("id")
            logDebugMessage(id)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated detached from the container; the fragment manager attaches it.
        val view = inflater.inflate(2131624024, container, false)
        // Always holds the id being checked next, so the exception at the end names the first
        // missing view.
        var missingId = 2131427509
        // Each lookup is cast. A view of the wrong type throws ClassCastException here, not the
        // missing-view error below.
        val dismissCard = ViewBindings.findChildViewById<View>(view, 2131427509) as MaterialCardView?
        if (dismissCard != null) {
            missingId = 2131427521
            val dateFilterButton = ViewBindings.findChildViewById<View>(view, 2131427521) as ImageButton?
            if (dateFilterButton != null) {
                missingId = 2131427541
                val searchToggleButton = ViewBindings.findChildViewById<View>(view, 2131427541) as ImageButton?
                if (searchToggleButton != null) {
                    missingId = 2131427542
                    val searchLayout = ViewBindings.findChildViewById<View>(view, 2131427542) as TextInputLayout?
                    if (searchLayout != null) {
                        missingId = 2131427782
                        val recyclerView = ViewBindings.findChildViewById<View>(view, 2131427782) as RecyclerView?
                        if (recyclerView != null) {
                            missingId = 2131427793
                            val progressBar = ViewBindings.findChildViewById<View>(view, 2131427793) as ProgressBar?
                            if (progressBar != null) {
                                missingId = 2131427921
                                val titleText = ViewBindings.findChildViewById<View>(view, 2131427921) as TextView?
                                if (titleText != null) {
                                    missingId = 2131428084
                                    val searchEditText = ViewBindings.findChildViewById<View>(view, 2131428084) as TextInputEditText?
                                    if (searchEditText != null) {
                                        missingId = 2131428085
                                        val searchButton = ViewBindings.findChildViewById<View>(view, 2131428085) as FrameLayout?
                                        if (searchButton != null) {
                                            missingId = 2131428180
                                            // This view is required to exist but is not stored in
                                            // the binding.
                                            if ((ViewBindings.findChildViewById<View>(view, 2131428180) as TextView?) != null) {
                                                missingId = 2131428238
                                                val infoText = ViewBindings.findChildViewById<View>(view, 2131428238) as TextView?
                                                if (infoText != null) {
                                                    // The cast assumes a FrameLayout root; any other
                                                    // root throws ClassCastException.
                                                    val root = view as FrameLayout
                                                    // Every property is assigned before binding is set,
                                                    // so this method never publishes a partly filled
                                                    // binding.
                                                    val productBinding = TransactionBinding()
                                                    productBinding.btnClear = dismissCard
                                                    productBinding.btnDateFilter = dateFilterButton
                                                    productBinding.btnSearchToggle = searchToggleButton
                                                    productBinding.searchInputLayout = searchLayout
                                                    productBinding.recyclerView = recyclerView
                                                    productBinding.loadingWavy = progressBar
                                                    productBinding.noHistory = titleText
                                                    productBinding.searchInput = searchEditText
                                                    productBinding.searchContainer = searchButton
                                                    productBinding.txtFilterPoint = infoText
                                                    binding = productBinding
                                                    return root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only if some lookup returned null; missingId names the first one that failed.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the old view tree while the fragment may still be alive, for example on the
        // back stack.
        binding = null
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The assertion holds because onCreateView either assigned binding or threw.
        val binding = this.binding!!
        binding.btnDateFilter.setClickListenerWithTouch(TransactionFragmentHandler(this, 0))
        binding.btnSearchToggle.setClickListenerWithTouch(TransactionFragmentHandler(this, 2))
        binding.searchContainer.setOnClickListener(ViewClickListener(this, 4))
        // The search key searches by transaction id, as the search field's end icon does.
        binding.searchInput.setOnEditorActionListener { v, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) ClickDispatcher(4, this, binding).onClick(v) }
        }
        // Built with the same arguments as the dispatcher in the editor listener above. That
        // listener returns true only for IME_ACTION_SEARCH, so other editor actions keep their
        // default handling.
        binding.searchInputLayout.setEndIconOnClickListener(ClickDispatcher(4, this, binding))
        binding.btnClear.setClickListenerWithTouch(ClickHandler(15, binding, this))
        // A new adapter is built for each view and attached before any load starts.
        adapter = HistoryListAdapter(this.binding!!)
        this.binding!!.recyclerView.adapter = adapter
        // With no id, both filters are null and the full history loads immediately in
        // lifecycleScope.
        if (id == null) loadData()
        // The list is loaded for that transaction once the stored user is restored (after the
        // adapter exists, so the first page is not dropped).
        else {
            // The preferences instance is fetched on the main thread before the coroutine switches
            // to IO.
            val preferences = AppPreferences.getInstance()
            // MainScope creates a scope that nothing here cancels, so the restore is not stopped
            // when this view or fragment is destroyed.
            MainScope().launch(Dispatchers.IO) { UserDataRestorer(preferences, this@TransactionFragment).run(this) }
        }
        // These observers use viewLifecycleOwner, so they stop with the view and are registered
        // again on each view creation.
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
        // lifecycleScope belongs to the fragment, not its view, so a load started here keeps
        // running after the view is destroyed, until the fragment is destroyed. With both
        // arguments null, no date or id filter applies.
        lifecycleScope.launch { TransactionHistoryLoader(this@TransactionFragment, dateRange, transactionId).run(this) }
    }

}
