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
import app.analytics.UrlOpener
import app.databinding.CnSendBinding
import app.databinding.OrdersBinding
import app.databinding.ProductFragmentBinding
import app.main.jobs.HomeViewModel
import app.model.Contact
import app.model.HomeItem
import app.model.Notification2
import app.model.ProductInfo
import app.model.ShowRoomsModel
import app.notification.NotificationNavigator
import app.list.ui.HomeBlockAdapter
import app.list.ui.MultiTypeAdapter
import app.product.ui.HistoryAdapter
import app.product.ui.ItemViewHolder as ProductItemViewHolder
import app.media.fadeOutView
import app.media.hideIfVisible
import app.media.hideKeyboard
import app.media.navigateSafely
import app.media.showView
import app.util.AppLogger
import app.util.BundleFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import w0.q_2

/**
 * Shared click listener. Kind decides how target and payload are cast, so a mismatched pair throws
 * ClassCastException at click time.
 */
class ClickDispatcher(
    private val kind: Int,
    private val target: Any?,
    private val payload: Any?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // The !! throws if the row item is null.
            0 -> (target as ItemViewHolder).onSelect((payload as ShowRoomsModel.ShowRoomsData?)!!)
            1 -> {
                (target as CnStatusFragment).isLoading = false
                (payload as MaterialDatePicker<*>).dismiss()
            }
            2 -> {
                val fragment = target as SearchContactFragment
                fragment.activity?.hideKeyboard()
                val binding = payload as CnSendBinding
                // The phone number comes from gstInput, cast as a SearchView. The contact is
                // stored before mobileInput is shown.
                val phoneNumber = (binding.gstInput as SearchView).text.toString()
                fragment.viewModel.verifyPhone(phoneNumber)
                fragment.viewModel.contactLiveData.value = Contact(phoneNumber = phoneNumber)
                (binding.mobileInput as FrameLayout).showView()
            }
            3 -> {
                Log.e("TAG", "addOnNegativeButtonClickListener: ")
                (target as TransactionFragment).isLoading = false
                (payload as MaterialDatePicker<*>).dismiss()
            }
            4 -> {
                val binding = payload as ProductFragmentBinding
                val orderId = (binding.searchInput as TextInputEditText).text.toString()
                val fragment = target as TransactionFragment
                // The search text is passed as orderId, so an empty field passes "".
                fragment.loadData(orderId = orderId)
                fragment.viewModel.refresh()
                (binding.progressBar as ProgressBar).fadeOutView()
                (binding.messageText as TextView).hideIfVisible()
            }
            5 -> {
                val item = target as HomeItem
                val adapter = payload as HomeBlockAdapter
                when {
                    // A non-empty subBlock is pushed into state under "homeItemChildList" instead
                    // of firing the item click. A null or empty subBlock falls through to
                    // onItemClick.
                    item.subBlock?.isNotEmpty() ?: false -> (adapter.viewModel as HomeViewModel).state.e(item.subBlock, "homeItemChildList")
                    else -> (adapter.onItemClick as (HomeItem) -> Unit)(item)
                }
            }
            6 -> (target as ProductItemViewHolder).onSelect(payload as ShowRoomsModel.ShowRoomsData)
            7 -> {
                val navigator = target as NotificationNavigator
                val adapter: MultiTypeAdapter = navigator.listAdapter
                AppLogger.instance.log("navigateFromNotification: $payload")
                val notification: Notification2 = (payload as Notification2)
                when {
                    // Types must match exactly; any other type, including null, does nothing
                    // because this when has no else.
                    notification.type == "transaction" -> {
                        (adapter.navController as q_2).navigateSafely(
                            adapter.navOrigin,
                            R.id.action_notificationFragment_to_askForCashFragment,
                            BundleFactory.bundleOf("id" to notification.id)
                        )
                    }

                    notification.type == "order" -> {
                        (adapter.navController as q_2).navigateSafely(
                            adapter.navOrigin,
                            R.id.action_notificationFragment_to_orderDetailFragment,
                            BundleFactory.bundleOf("id" to notification.id),
                        )
                    }

                    notification.type == "category" -> {
                        (adapter.navController as q_2).navigateSafely(
                            adapter.navOrigin,
                            R.id.action_notificationFragment_to_productListFragment,
                            BundleFactory.bundleOf("id" to notification.id)
                        )
                    }

                    notification.type == "product" -> {
                        (adapter.navController as q_2).navigateSafely(
                            adapter.navOrigin,
                            R.id.action_notificationFragment_to_productDetailFragment,
                            BundleFactory.bundleOf("id" to notification.id)
                        )
                    }

                    // Chat is the only route that also passes title and phone.
                    notification.type == "chat" -> {
                        (adapter.navController as q_2).navigateSafely(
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
                        // Only an exactly empty redirectUrl falls back to onItemClick; any other
                        // value is opened as a URI.
                        if (notification.redirectUrl == "") {
                            Log.e("TAG inside", "bindView: $notification")
                            (adapter.onItemClick as (Notification2) -> Unit)(notification)

                        } else {
                            // A failure to open the link is caught and only printed, so the click
                            // then has no visible effect.
                            try {
                                UrlOpener(9).build().open(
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
                (target as OrdersFragment).isLoading = false
                (payload as MaterialDatePicker<*>).dismiss()
            }
            9 -> {
                val binding = payload as OrdersBinding
                val orderId = (binding.searchInput as TextInputEditText).text.toString()
                val fragment = target as OrdersFragment
                // Same as kind 4, except the progress bar and message are left as they are.
                fragment.loadData(orderId = orderId)
                fragment.viewModel.refresh()
            }
            10 -> {
                val adapter = target as HistoryAdapter
                val model = adapter.viewModel
                model.run {
                    // The product and a starting quantity of 1 are written to state before
                    // navigating.
                    state.e(payload as ProductInfo, "productInfo")
                    state.e(1, "quantity")
                }
                adapter.navController.navigateSafely(adapter.navOrigin, R.id.action_productListFragment_to_searchProductActivity, null)
            }
            else -> {
                (target as CoroutineScope).launch { (payload as (View) -> Unit)(view) }
            }
        }
    }
}
