/*
 * Routes view clicks for several screens through one View.OnClickListener, choosing the action by
 * an integer kind fixed at construction. The target and payload are untyped and are cast inside
 * each branch to what that kind expects, so a dispatcher built with a mismatched pair fails with
 * ClassCastException only when it is clicked. Kinds 0 to 10 cover showroom selection, date picker
 * cancelling, contact, transaction and order search, home and notification navigation, and product
 * picking. Any other kind runs the payload as a (View) -> Unit inside the coroutine scope given as
 * target.
 */
package app.registration

import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.search.SearchView
import com.google.android.material.textfield.TextInputEditText
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.home.CnStatusFragment
import com.ralnonor.bizli.presentation.main.home.SearchContactFragment
import com.ralnonor.bizli.presentation.main.home.TransactionFragment
import com.ralnonor.bizli.presentation.main.store.OrdersFragment
import androidx.browser.customtabs.CustomTabsIntent
import com.ralnonor.bizli.databinding.OrdersBinding
import app.main.jobs.HomeViewModel
import app.model.Contact
import app.model.HomeItem
import app.model.Notification
import app.model.ProductInfo
import app.model.ShowRoomsModel
import notification.NotificationHolder
import app.list.ui.HomeBlockAdapter
import app.list.ui.MultiTypeAdapter
import app.product.ui.ProductListAdapter
import app.media.fadeOutView
import app.media.hideIfVisible
import app.media.hideKeyboard
import app.media.navigateSafely
import app.media.showView
import app.util.AppLogger
import bundle.BundleFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.navigation.NavController

/**
 * kind picks the branch in onClick, and the meaning of target and payload changes with it; for
 * example kind 0 takes a ShowroomPickViewHolder and that row's ShowRoomsData.
 */
class ClickDispatcher(
    private val kind: Int,
    private val target: Any?,
    private val payload: Any?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // The payload is cast to a nullable ShowRoomsData and then forced non-null, so a row
            // bound with a null item throws NullPointerException on click instead of selecting.
            0 -> (target as ShowroomPickViewHolder).onSelect((payload as ShowRoomsModel.ShowRoomsData?)!!)
            // Kinds 1, 3 and 8 have the same shape: clear the owning screen's loading flag, then
            // dismiss the date picker passed as payload.
            1 -> {
                (target as CnStatusFragment).hasLoaded = false
                (payload as MaterialDatePicker<*>).dismiss()
            }
            2 -> {
                val fragment = target as SearchContactFragment
                fragment.activity?.hideKeyboard()
                val binding = payload as com.ralnonor.bizli.databinding.ContactBinding
                // The phone number comes from the search view. The contact is stored before the
                // loading layout is shown.
                val phoneNumber = (binding.searchView as SearchView).text.toString()
                // verifyPhone gets the raw search text with no trimming or format check in this
                // branch, so an empty search sends an empty number.
                fragment.viewModel.verifyPhone(phoneNumber)
                fragment.viewModel.vendorInfoLiveData.value = Contact(number = phoneNumber)
                (binding.progressBar as FrameLayout).showView()
            }
            3 -> {
                Log.e("TAG", "addOnNegativeButtonClickListener: ")
                (target as TransactionFragment).isLoading = false
                (payload as MaterialDatePicker<*>).dismiss()
            }
            4 -> {
                val binding = payload as com.ralnonor.bizli.databinding.TransactionBinding
                val transactionId = (binding.searchInput as TextInputEditText).text.toString()
                val fragment = target as TransactionFragment
                // The search text is passed as the transaction id, so an empty field passes "".
                fragment.loadData(transactionId = transactionId)
                // The view model refresh runs after loadData has been given the new id, and the
                // loading indicator fade and the hiding of the empty-history text start at once,
                // without waiting for data.
                fragment.viewModel.refresh()
                (binding.loadingWavy as ProgressBar).fadeOutView(300L)
                (binding.noHistory as TextView).hideIfVisible()
            }
            5 -> {
                val item = target as HomeItem
                val adapter = payload as HomeBlockAdapter
                when {
                    // A null child list counts as empty through the elvis to false, so only items
                    // with at least one child store that list in the saved state under
                    // homeItemChildList; every other item goes to the adapter's click callback.
                    item.child?.isNotEmpty() ?: false -> (adapter.mainViewModel as HomeViewModel).savedStateHandle["homeItemChildList"] = item.child
                    else -> (adapter.onItemClicked as (HomeItem) -> Unit)(item)
                }
            }
            // Same selection as kind 0 but on a different holder type, with the payload cast
            // straight to non-null data.
            6 -> (target as adapter.ShowroomViewHolder).onSelect(payload as ShowRoomsModel.ShowRoomsData)
            7 -> {
                val navigator = target as NotificationHolder
                val adapter: MultiTypeAdapter = navigator.listAdapter
                AppLogger.instance.log("navigateFromNotification: $payload")
                val notification: Notification = (payload as Notification)
                // The notification type picks a navigation action out of the notification screen,
                // each passing the notification id as "id"; a type that matches none of the six
                // cases does nothing.
                when {
                    notification.type == "transaction" -> {
                        (adapter.navController as NavController).navigateSafely(
                            adapter.navOrigin,
                            R.id.action_notificationFragment_to_askForCashFragment,
                            BundleFactory.bundleOf("id" to notification.id)
                        )
                    }

                    notification.type == "order" -> {
                        (adapter.navController as NavController).navigateSafely(
                            adapter.navOrigin,
                            R.id.action_notificationFragment_to_orderDetailFragment,
                            BundleFactory.bundleOf("id" to notification.id),
                        )
                    }

                    notification.type == "category" -> {
                        (adapter.navController as NavController).navigateSafely(
                            adapter.navOrigin,
                            R.id.action_notificationFragment_to_productListFragment,
                            BundleFactory.bundleOf("id" to notification.id)
                        )
                    }

                    notification.type == "product" -> {
                        (adapter.navController as NavController).navigateSafely(
                            adapter.navOrigin,
                            R.id.action_notificationFragment_to_productDetailFragment,
                            BundleFactory.bundleOf("id" to notification.id)
                        )
                    }

                    // Chat also passes the title as "name" and the phone, so the chat destination
                    // gets three arguments instead of one.
                    notification.type == "chat" -> {
                        (adapter.navController as NavController).navigateSafely(
                            adapter.navOrigin,
                            R.id.action_notificationFragment_to_chatFragment,
                            BundleFactory.bundleOf(
                                "id" to notification.id,
                                "name" to notification.title,
                                "phone" to notification.phone
                            )
                        )
                    }

                    notification.type == "other" -> {
                        // Only an exactly empty redirect URL goes to the adapter's click callback;
                        // any other value is parsed and opened in a Custom Tab from the holder's
                        // context.
                        if (notification.redirectUrl == "") {
                            Log.e("TAG inside", "bindView: $notification")
                            (adapter.onItemClick as (Notification) -> Unit)(notification)

                        } else {
                            // Any exception from building or launching the tab is only printed, so
                            // a failed open leaves the user on the list with no message.
                            try {
                                CustomTabsIntent.Builder().build().launchUrl(
                                    navigator.context,
                                    Uri.parse(notification.redirectUrl)
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }
                }
            }

            8 -> {
                (target as OrdersFragment).viewModel.loadingData.value = false
                (payload as MaterialDatePicker<*>).dismiss()
            }
            9 -> {
                val binding = payload as OrdersBinding
                val orderId = (binding.searchEditText as TextInputEditText).text.toString()
                val fragment = target as OrdersFragment
                // The order search text, empty or not, goes to loadOrders unchanged, and the order
                // adapter is refreshed afterwards.
                fragment.loadOrders(orderId = orderId)
                fragment.orderAdapter.refresh()
            }
            10 -> {
                val adapter = target as ProductListAdapter
                val model = adapter.viewModel
                model.run {
                    // The product and a starting quantity of 1 are written to the view model's
                    // saved state before navigation begins; lifecycleOwner must be non-null or the
                    // navigate call throws.
                    savedState["productInfo"] = payload as ProductInfo
                    savedState["quantity"] = 1
                }
                adapter.navController.navigateSafely(adapter.lifecycleOwner!!, R.id.action_productListFragment_to_searchProductActivity, null)
            }
            else -> {
                (target as CoroutineScope).launch { (payload as (View) -> Unit)(view) }
            }
        }
    }
}
