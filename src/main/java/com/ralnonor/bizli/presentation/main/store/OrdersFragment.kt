/*
 * Lists orders page by page through OrderAdapter, with search by order id, status chips, and
 * filters that the shared ShopViewModel can push in. Every change of query goes through
 * loadOrders, which cancels the previous collection before starting a new one for the view model's
 * paging flow, so only one query feeds the adapter at a time. The search bar and its close button
 * are shown or hidden as a pair, and isFiltering tracks that. The close button and a true
 * clearNeededData both reset the field, the chips and the list to the unfiltered query. onCreate
 * reads an "id" argument and starts a background currentUser lookup; binding and all observers
 * live from onCreateView to onDestroyView.
 */
package com.ralnonor.bizli.presentation.main.store

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import bindings.OrdersBinding
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralnonor.bizli.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.media.setGone
import app.media.logDebugMessage
import app.media.navigateTo
import app.media.setClickListenerWithTouch
import app.media.showView
import app.product.ui.OrderAdapter
import viewmodelhelpers.FragmentViewModelHelper
import app.main.jobs.ShopViewModel
import viewutil.ViewFinder

class OrdersFragment : Fragment() {
    /**
     * Kept in the activity's store, so this is the same ShopViewModel instance that other
     * fragments of the activity obtain this way, and its filter and clear signals can come from
     * them.
     */
    val viewModel: ShopViewModel by FragmentViewModelHelper.createViewModelLazy(
        this,
        ShopViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory }
    )
    /**
     * Created in onCreateView before the first loadOrders call, which submits to it; calling
     * loadOrders earlier would throw UninitializedPropertyAccessException.
     */
    lateinit var orderAdapter: OrderAdapter
    private var binding: OrdersBinding? = null
    /**
     * True while the search bar and close button are shown; sortButton decides from it whether to
     * show or hide them.
     */
    private var isFiltering = false
    /**
     * Taken from the "id" argument. The loadOrders parameter of the same name shadows it, so this
     * field doesn't feed the searches below.
     */
    private var orderId : String? = null

    /**
     * Holds the collection started by the latest loadOrders call, so the next call can cancel it.
     */
    private var ordersJob: Job? = null

    /**
     * Each call replaces the collector of the previous call, so pages of an older filter never
     * reach the adapter. All null arguments request the unfiltered list.
     */
    fun loadOrders(status: String? = null, fromDate : String? = null, toDate : String? = null, orderId: String? = null) {
        // lifecycleScope belongs to the fragment, not its view, so a collection outlives
        // onDestroyView until it is replaced or the fragment is destroyed.
        ordersJob?.cancel()
        ordersJob =
            lifecycleScope.launch {
                // collectLatest cancels a pending submitData when a newer PagingData arrives from
                // the same flow.
                viewModel.getOrders(status, fromDate, toDate, orderId).collectLatest { pagingData ->
                    orderAdapter.submitData(pagingData)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The user lookup below is started only when the fragment was given arguments.
        arguments?.let {
            orderId = it.getString("id")
            // Logged even when null, since the extension is called on the nullable value.
            orderId.logDebugMessage()
            // Reading viewModel here resolves the lazy property on the calling thread, so the IO
            // coroutine only touches the already-obtained instance.
            val shopViewModel = viewModel
            // GlobalScope is not tied to this fragment, so the lookup still finishes and reaches
            // the view model after the fragment is gone.
            GlobalScope.launch(Dispatchers.IO) {
                // The stored user becomes the view model's user when none was handed over.
                shopViewModel.currentUser()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(2131624009, container, false)
        // missingId always holds the ID being checked, so the exception at the end names the first
        // view not found.
        var missingId = 2131427462
        // This view is only required to exist; it is not passed to the binding.
        if (ViewFinder.findChildViewById<FrameLayout>(view, 2131427462) != null) {
            missingId = 2131427501
            val closeButton = ViewFinder.findChildViewById<ImageButton>(view, 2131427501)
            if (closeButton != null) {
                missingId = 2131427509
                val filterCard = ViewFinder.findChildViewById<MaterialCardView>(view, 2131427509)
                if (filterCard != null) {
                    missingId = 2131427521
                    val sortButton = ViewFinder.findChildViewById<ImageButton>(view, 2131427521)
                    if (sortButton != null) {
                        missingId = 2131427541
                        val backButton = ViewFinder.findChildViewById<ImageButton>(view, 2131427541)
                        if (backButton != null) {
                            missingId = 2131427542
                            val searchBarContainer = ViewFinder.findChildViewById<TextInputLayout>(view, 2131427542)
                            if (searchBarContainer != null) {
                                missingId = 2131427580
                                val allChip = ViewFinder.findChildViewById<Chip>(view, 2131427580)
                                if (allChip != null) {
                                    missingId = 2131427581
                                    val pendingChip = ViewFinder.findChildViewById<Chip>(view, 2131427581)
                                    if (pendingChip != null) {
                                        missingId = 2131427582
                                        val confirmedChip = ViewFinder.findChildViewById<Chip>(view, 2131427582)
                                        if (confirmedChip != null) {
                                            missingId = 2131427583
                                            val completedChip = ViewFinder.findChildViewById<Chip>(view, 2131427583)
                                            if (completedChip != null) {
                                                missingId = 2131427782
                                                val list = ViewFinder.findChildViewById<RecyclerView>(view, 2131427782)
                                                if (list != null) {
                                                    missingId = 2131427793
                                                    val progressBar = ViewFinder.findChildViewById<ProgressBar>(view, 2131427793)
                                                    if (progressBar != null) {
                                                        missingId = 2131427921
                                                        val addOrder = ViewFinder.findChildViewById<TextView>(view, 2131427921)
                                                        if (addOrder != null) {
                                                            missingId = 2131428084
                                                            val searchEditText = ViewFinder.findChildViewById<TextInputEditText>(view, 2131428084)
                                                            if (searchEditText != null) {
                                                                missingId = 2131428085
                                                                val searchBar = ViewFinder.findChildViewById<FrameLayout>(view, 2131428085)
                                                                if (searchBar != null) {
                                                                    missingId = 2131428148
                                                                    val filterChipGroup = ViewFinder.findChildViewById<ChipGroup>(view, 2131428148)
                                                                    if (filterChipGroup != null) {
                                                                        // The root must be a FrameLayout for this cast to
                                                                        // succeed.
                                                                        binding = OrdersBinding(
                                                                            view as FrameLayout, closeButton, filterCard, sortButton,
                                                                            backButton, searchBarContainer, allChip, pendingChip,
                                                                            confirmedChip, completedChip, list, progressBar, addOrder,
                                                                            searchEditText, searchBar, filterChipGroup
                                                                        )
                                                                        // The adapter must exist and be attached before
                                                                        // loadOrders, because loadOrders submits pages to
                                                                        // it.
                                                                        orderAdapter = OrderAdapter(OrderAdapter.diffCallback)
                                                                        list.adapter = orderAdapter

                                                                        // The first load has no filter: status, dates and
                                                                        // order id are all null.
                                                                        loadOrders()

                                                                        binding!!.apply {
                                                                            // Toggles the search bar and close button together,
                                                                            // and isFiltering flips with them.
                                                                            sortButton.setClickListenerWithTouch {
                                                                                if(!isFiltering) {
                                                                                    searchBar.showView()
                                                                                    closeButton.showView()
                                                                                    isFiltering = true
                                                                                }
                                                                                else {
                                                                                    searchBar.setGone()
                                                                                    closeButton.setGone()
                                                                                    isFiltering = false
                                                                                }
                                                                            }

                                                                            backButton.setClickListenerWithTouch {
                                                                                findNavController().popBackStack()
                                                                            }

                                                                            addOrder.setOnClickListener {
                                                                                // The navigation carries "type" set to "manual".
                                                                                val bundle = bundleOf("type" to "manual")
                                                                                // No destination of the project takes this route, so the safe form is used.
                                                                                navigateTo(
                                                                                    R.id.action_featuredFragment_to_productInfoFragment, bundle)
                                                                            }

                                                                            // Search from the keyboard action
                                                                            searchEditText.setOnEditorActionListener { _, actionId, event ->
                                                                                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                                                                                    (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                                                                                    // For IME actions event may be null. Enter counts
                                                                                    // only on key-down, so the matching key-up doesn't
                                                                                    // search a second time.
                                                                                    val query = searchEditText.text?.toString()
                                                                                    // trim() never returns null, so any non-null text
                                                                                    // reloads; the trimmed text is the order id searched
                                                                                    // for, a blank one asking for every order.
                                                                                    query?.trim()?.let { loadOrders(orderId = it) }
                                                                                    // Returning true consumes the action; the false
                                                                                    // branch lets other handlers and the keyboard act on
                                                                                    // it.
                                                                                    true
                                                                                } else {
                                                                                    false
                                                                                }
                                                                            }

                                                                            // Search from the trailing icon
                                                                            searchBarContainer.setEndIconOnClickListener {
                                                                                // Behaves like the keyboard search. For example, "
                                                                                // A12 " becomes loadOrders(orderId = "A12") with
                                                                                // status and dates null, so a search drops any chip
                                                                                // filter.
                                                                                val query = searchEditText.text?.toString()
                                                                                query?.trim()?.let { loadOrders(orderId = it) }
                                                                            }

                                                                            // Filter chips
                                                                            filterChipGroup.apply {
                                                                                // A chip's own click toggles its checked state
                                                                                // first, and this listener then sets it back to
                                                                                // checked, so tapping the chip already chosen never
                                                                                // leaves the group without a selection. Every child
                                                                                // is cast to Chip when clicked.
                                                                                for (child in children) {
                                                                                    child.setOnClickListener {
                                                                                        (child as Chip).isChecked = true
                                                                                    }
                                                                                }

                                                                                // This callback fires when the selection state actually changes
                                                                                setOnCheckedStateChangeListener { _, checkedIds ->
                                                                                    val checkedId = checkedIds.firstOrNull() ?: return@setOnCheckedStateChangeListener

                                                                                    // "all" is sent as a status string, not null. For
                                                                                    // example, pendingChip gives loadOrders("PENDING")
                                                                                    // with dates and order id null.
                                                                                    val filterValue = when (checkedId) {
                                                                                        allChip.id -> "all"
                                                                                        pendingChip.id -> "PENDING"
                                                                                        confirmedChip.id -> "CONFIRMED"
                                                                                        completedChip.id -> "COMPLETED"
                                                                                        else -> return@setOnCheckedStateChangeListener
                                                                                    }

                                                                                    loadOrders(filterValue)
                                                                                }
                                                                            }

                                                                            // Show the filter controls
                                                                            filterCard.setClickListenerWithTouch {
                                                                                // Unlike sortButton this only shows the controls, so
                                                                                // repeated taps keep them shown and isFiltering
                                                                                // stays true.
                                                                                isFiltering = true
                                                                                searchBar.showView()
                                                                                closeButton.showView()
                                                                            }

                                                                            // Undoes filtering: hides the controls, empties the
                                                                            // field and chips, and loads the unfiltered list.
                                                                            closeButton.setClickListenerWithTouch {
                                                                                orderAdapter.refresh()
                                                                                isFiltering = false
                                                                                closeButton.setGone()
                                                                                searchBar.setGone()

                                                                                // Reset the search field and the chip selection
                                                                                searchEditText.text?.clear()
                                                                                // Through the empty-list early return above,
                                                                                // clearing the chips starts no load of its own, so
                                                                                // the load below is the only one.
                                                                                filterChipGroup.clearCheck()

                                                                                loadOrders()
                                                                            }
                                                                        }

                                                                        binding!!.apply {
                                                                            // A true value runs the same reset as the close
                                                                            // button; false does nothing.
                                                                            viewModel.clearNeededData.observe(viewLifecycleOwner) {
                                                                                if(it) {
                                                                                    orderAdapter.refresh()
                                                                                    isFiltering = false
                                                                                    closeButton.setGone()
                                                                                    searchBar.setGone()

                                                                                    // Reset the search field and the chip selection
                                                                                    searchEditText.text?.clear()
                                                                                    filterChipGroup.clearCheck()

                                                                                    loadOrders()
                                                                                }
                                                                            }

                                                                            // Only true is acted on, and isFiltering is left as
                                                                            // it is, so the next sortButton tap acts on its
                                                                            // previous value.
                                                                            viewModel.searchActiveData.observe(viewLifecycleOwner) {
                                                                                if(it){
                                                                                    closeButton.showView()
                                                                                    searchBar.showView()
                                                                                }
                                                                            }

                                                                            // Status, date range and search key are each applied
                                                                            // when non-null. Because each branch calls
                                                                            // loadOrders, which cancels the one before, only the
                                                                            // last one applied stays. For example, status
                                                                            // "Pending" together with searchKey "A12" ends on
                                                                            // loadOrders(orderId = "A12").
                                                                            viewModel.orderFiltersData.observe(viewLifecycleOwner) {
                                                                                if (it != null) {
                                                                                    if(it.status != null){
                                                                                        list.adapter = orderAdapter
                                                                                        when(it.status){
                                                                                            "Completed" -> completedChip.isChecked = true
                                                                                            "Pending" -> pendingChip.isChecked = true
                                                                                            "Confirmed" -> confirmedChip.isChecked = true
                                                                                        }
                                                                                        // The status goes to loadOrders exactly as received.
                                                                                        // Any load started by checking the chip above is
                                                                                        // cancelled by this call.
                                                                                        loadOrders(it.status)
                                                                                    }
                                                                                    if(it.date != null){
                                                                                        list.adapter = orderAdapter
                                                                                        // The date path sends no status or order id, and
                                                                                        // toDate may be null.
                                                                                        loadOrders(fromDate = it.date, toDate = it.toDate)
                                                                                    }
                                                                                    if(it.searchKey != null){
                                                                                        list.adapter = orderAdapter
                                                                                        // The key is also shown in the field, so closing the
                                                                                        // search clears it together with the rest.
                                                                                        searchEditText.setText(it.searchKey)
                                                                                        loadOrders(orderId = it.searchKey)
                                                                                    }
                                                                                }
                                                                            }

                                                                            viewModel.loadingData.observe(viewLifecycleOwner) {
                                                                                // Shows the bar only while loadingData is true and
                                                                                // removes it from layout otherwise.
                                                                                progressBar.visibility = if (it) View.VISIBLE else View.GONE
                                                                            }
                                                                        }

                                                                        return binding!!.root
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
                        }
                    }
                }
            }
        }
        // Reached when any lookup above returned null; it names that view's resource.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy; orderAdapter and ordersJob stay with the fragment, while
        // observers tied to viewLifecycleOwner stop.
        binding = null
    }
}
