/*
 * Shows the shopping cart as a bottom sheet whose contents come from the activity-scoped
 * ShopViewModel's cartListData. onCreateView inflates the layout, checks that each required child
 * exists, builds the binding, and then setupUI wires the clicks, expands the sheet and starts
 * observing. Each cart emission updates the points total and entry count, and builds or replaces
 * the RecyclerView adapter. An empty or null cart dismisses the sheet. SwipeDeleteCallback reads
 * the public viewModel and adapter to remove swiped entries.
 */
package app.main.lambda

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CartSheetBinding
import app.util.AppLogger
import app.main.jobs.ShopViewModel
import app.media.setClickListenerWithTouch
import app.model.ProductInfo
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.click.ViewClickListener
import app.ui.list.ItemListAdapter
import app.viewbinding.ChildViewFinder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.ralnonor.bizli.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CartFragment : BottomSheetDialogFragment() {
    /**
     * Null until every required view is found; the observer and setupAdapter dereference it with
     * !!, so they must only run after it is assigned.
     */
    private var binding: CartSheetBinding? = null
    /**
     * activityViewModels scopes this to the host activity, so the cart state is shared with other
     * fragments of that activity rather than owned by this sheet.
     */
    val viewModel: ShopViewModel by activityViewModels()

    /**
     * Left public so SwipeDeleteCallback can notify it of removals; it stays null until the first
     * non-empty cart emission.
     */
    var adapter: ItemListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_cart_sheet, container, false)
        // Look up each required child view; missingId is the one being checked.
        var missingId = 2131427503
        val cartContainer = ChildViewFinder.find(view, 2131427503) as MaterialCardView?
        if (cartContainer != null) {
            missingId = 2131427510
            val deletePick = ChildViewFinder.find(view, 2131427510) as MaterialButton?
            if (deletePick != null) {
                missingId = 2131427566
                val cartList = ChildViewFinder.find(view, 2131427566) as RecyclerView?
                if (cartList != null) {
                    missingId = 2131427756
                    val labelView = ChildViewFinder.find(view, 2131427756) as TextView?
                    if (labelView != null) {
                        missingId = 2131427781
                        // This layout is only checked for presence; it is not passed into the
                        // binding.
                        if ((ChildViewFinder.find(view, 2131427781) as LinearLayout?) != null) {
                            missingId = 2131428036
                            val totalView = ChildViewFinder.find(view, 2131428036) as TextView?
                            if (totalView != null) {
                                missingId = 2131428139
                                val sheet = ChildViewFinder.find(view, 2131428139) as LinearLayout?
                                if (sheet != null) {
                                    // Built only after all seven lookups succeed, so the binding
                                    // never holds a missing view.
                                    binding = CartSheetBinding(
                                        view as CoordinatorLayout,
                                        cartContainer,
                                        deletePick,
                                        cartList,
                                        labelView,
                                        totalView,
                                        sheet
                                    )
                                    return binding!!.setupUI(cartContainer, deletePick)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric id of the first absent view into its resource name for the exception
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    private fun CartSheetBinding.setupUI(cartContainer: MaterialCardView, deletePick: MaterialButton): View {
        // The 7 is handed to ViewClickListener as given; this class does not read it.
        cartContainer.setOnClickListener(ViewClickListener(this@CartFragment, 7))
        deletePick.setClickListenerWithTouch(::setOnclickDeletePick)
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // Opens the sheet fully instead of at its peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Runs after binding is assigned, because the observer writes into binding views.
        setupObserver()
        return root
    }

    /** Closes the sheet before the checkout screen opens. */
    fun refresh() = dismiss()

    private fun setOnclickDeletePick(view: View){
        // Runs on the IO dispatcher in viewModelScope, so the clear continues even if the sheet
        // closes first.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.clearCartItems()
        }
    }
    private fun setupObserver(){
        // Tied to viewLifecycleOwner, so updates stop once the sheet's view is destroyed.
        viewModel.cartListData.observe(
            viewLifecycleOwner,
            Observer<List<ProductInfo>?> { listItem ->
                if (listItem.isNullOrEmpty()) {
                    dismiss()
                    return@Observer
                }
                // Each entry contributes point times quantity, and a null point counts as 0; for
                // example, 100×2 plus 50×1 gives 250.
                val totalPoints = listItem!!.sumOf { it.point?.times(it.quantity) ?: 0 }
                // Uses %,d with the default locale's grouping, so 1250 shows as "1,250 Points" in
                // English locales.
                binding!!.pointsText.text = "${String.format("%,d", totalPoints)} Points"
                // Counts list entries, not summed quantities.
                binding!!.countText.text = listItem.size.toString()

                AppLogger.log("setupObserver: cartList $listItem")
                // The first emission builds the adapter and attaches the swipe helper. Later
                // emissions only replace the adapter, set through swapAdapter.
                if (adapter==null) setupAdapter(listItem)
                else{
                    adapter = ItemListAdapter(
                        listItem, viewModel)
                    binding!!.cartList.swapAdapter(adapter, true)
                }
            })
    }
    private fun setupAdapter(listItem: List<ProductInfo>){
        val itemTouchHelperCallback = SwipeDeleteCallback(
            this,
            requireContext()
        )
        ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(binding!!.cartList)
        adapter = ItemListAdapter(
            listItem,
            viewModel
        )
        binding!!.cartList.adapter = adapter
    }


}

/** The store screens open the cart sheet by this name. */
typealias CartBottomSheet = CartFragment
