/*
 * Routes each value from a collected flow to one of several UI or view-model handlers, chosen by
 * an integer kind fixed at construction. The owner is cast to the type that kind expects. A single
 * emit switches on kind and casts both the value and the owner. It then updates views, shows
 * toasts, navigates, feeds paging adapters or forwards search text. Kind and owner must match,
 * because every branch casts unchecked and a mismatch throws ClassCastException. Kinds without a
 * branch, such as 0, 7, 8 and 10, leave the value unhandled.
 */
package app.process

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.paging.PagingData
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.auth.screens.ResetFragment
import com.ralnonor.bizli.presentation.auth.screens.ResetPasswordFragment
import com.ralnonor.bizli.presentation.main.MainActivity
import com.ralnonor.bizli.presentation.main.chat.ChatsFragment
import com.ralnonor.bizli.presentation.main.home.CnStatusFragment
import com.ralnonor.bizli.presentation.main.home.showrooms.ShowroomsFragment
import com.ralnonor.bizli.presentation.main.home.technicianList.TechnicianFragment
import com.ralnonor.bizli.presentation.main.store.OrderConfirmFragment
import com.ralnonor.bizli.presentation.main.store.OrdersFragment
import com.ralnonor.bizli.presentation.main.store.StoreFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.gson.Gson
import app.util.AppLogger
import app.main.jobs.HeaderUpdater
import app.main.jobs.NoOpActivityTask
import app.media.ApiResult
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.getDayOfMonth
import app.media.setInvisible
import app.media.navigateTo
import app.media.showErrorFragmentToast
import app.media.showSuccessFragmentToast
import app.media.showInfoFragmentToast
import app.model.User
import app.store.AppPreferences

/**
 * Flow collector whose handling of each emitted value is selected by [kind].
 */
class CollectorDispatch : FlowCollector<Any?> {
    /**
     * Selects the branch in emit and stays fixed for the collector's lifetime.
     */
    val kind: Int
    /**
     * Receiver that the handlers act on; its runtime type must be the one the chosen kind casts
     * to, for example ResetFragment for kind 1 or MainActivity for kind 3.
     */
    val owner: Any?

    constructor(owner: Any?, kind: Int) {
        this.kind = kind
        this.owner = owner
    }

    /**
     * Needed for generic casts such as PagingData<Any> and the function type in kind 4, which
     * cannot be checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (this.kind) {
            1 -> {
                onResetResult(value as ApiResult)
            }
            2 -> {
                val result = value as ApiResult
                val resetPasswordFragment = owner as ResetPasswordFragment
                // Requires the fragment's view binding to be present; a null binding throws here.
                val binding = resetPasswordFragment.binding!!
                val text = resetPasswordFragment.getString(R.string.reset_password)
                // The button label and spinner are restored before branching, so the screen leaves
                // its loading look for every result, including ones that are neither success nor
                // error.
                binding.continueButtonPassword.text = text
                binding.progressBar.setInvisible()
                when (result) {
                    is SuccessResult -> {
                        // On success, navigation to login happens first, then the success message
                        // is shown.
                        resetPasswordFragment.navigateTo(R.id.action_resetPasswordFragment_to_loginFragment)
                        resetPasswordFragment.showSuccessFragmentToast(result.message)
                    }

                    is MessageError -> {
                        resetPasswordFragment.showErrorFragmentToast(result.message)
                    }

                    else -> {}
                }
            }
            3 -> {
                val result = value as String?
                AppLogger.instance.log("readObject LiveData ${result != null}")
                val mainActivity = owner as MainActivity
                // A null value changes nothing (NoOpActivityTask). A non-null value is parsed as
                // JSON into a User for the drawer header. Both paths switch to the main dispatcher.
                if (result != null) {
                    val payload = Gson().fromJson(result, User::class.java)
                    withContext(Dispatchers.Main) { HeaderUpdater(payload, mainActivity).update() }
                } else {
                    withContext(Dispatchers.Main) { NoOpActivityTask(mainActivity).run() }
                }
            }
            // Here the owner is itself a callback that takes an ApiResult, and the value is passed
            // to it unchanged.
            4 -> {
                (owner as (ApiResult) -> Unit).invoke(value as ApiResult)
            }
            5 -> {
                val result = value as List<*>
                // The list is handed to the view model's publishing coroutine on the main
                // dispatcher, invoked with the withContext scope.
                withContext(Dispatchers.Main) { app.main.jobs.PublishCartListCoroutine(owner as app.main.jobs.ShopViewModel, result)(this) }
            }
            6 -> {
                // The paging snapshot goes to the chat adapter, and a null adapter is skipped by
                // the safe call. submitData suspends while the adapter consumes the snapshot,
                // which holds back the next emission.
                val result = value as PagingData<Any>
                AppLogger.instance.log("getChatList: hi")
                (owner as ChatsFragment).chatAdapter?.submitData(result)
            }
            9 -> {
                val result = value as PagingData<Any>
                AppLogger.instance.log("getCnList: hi")
                (owner as CnStatusFragment).adapter?.submitData(result)
            }
            11 -> {
                val result = value as String
                val showroomsFragment = owner as ShowroomsFragment
                // The query is searched within the fragment's current showroom list, and results
                // come back through the callback.
                showroomsFragment.viewModel.search(
                    result, showroomsFragment.showrooms, app.showrooms.home.ShowroomsFragmentCallback(showroomsFragment, 3)
                )
            }
            12 -> {
                val result = value as String
                val technicianFragment = owner as TechnicianFragment
                technicianFragment.searchText = result
                // TechnicianFragment's own search flow loads the matching pages.
            }
            13 -> {
                val result = value as ApiResult
                val orderConfirmFragment = owner as OrderConfirmFragment
                val dialog = orderConfirmFragment.dialog
                // Any open dialog is dismissed and its reference cleared first, so at most one
                // confirm dialog is showing per result.
                if (dialog != null && dialog.isShowing) {
                    orderConfirmFragment.dialog?.dismiss()
                    orderConfirmFragment.dialog = null
                }
                // MessageError shows the dialog in its error form with the message, SuccessResult
                // shows the default form, and LoadingState is treated as an expired session. Any
                // other result throws NoWhenBranchMatchedException.
                when (result) {
                    is MessageError -> {
                        orderConfirmFragment.showConfirmDialog(true, result.message)
                    }

                    is LoadingState -> {
                        orderConfirmFragment.showInfoFragmentToast("Season Expired")
                        val context = orderConfirmFragment.requireContext()
                        // Sends the user to LoginActivity and finishes the host activity if it is
                        // still attached, so Back does not return here.
                        orderConfirmFragment.startActivity(Intent(context, LoginActivity::class.java))
                        val activity = orderConfirmFragment.activity
                        activity?.finish()
                    }

                    is SuccessResult -> {
                        orderConfirmFragment.showConfirmDialog()
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }
            14 -> {
                val result = value as PagingData<Any>
                AppLogger.instance.log("getOrderList: hi")
                // Only logs; the snapshot is submitted either way.
                if (result == PagingData.empty<Any>()) {
                    AppLogger.instance.log("getOrderList empty: hi")
                }
                (owner as OrdersFragment).orderAdapter.submitData(result)
            }
            15 -> {
                val result = value as PagingData<Any>
                AppLogger.instance.log("getProductList: hi")
                (owner as StoreFragment).adapterController?.submitData(result)
            }
            // Both kinds feed the same product adapter of a CategoryListAdapter owner.
            16, 17 -> {
                val result = value as PagingData<Any>
                AppLogger.instance.log("getProductList: hi")
                (owner as app.product.ui.CategoryListAdapter).productAdapter?.submitData(result)
            }
        }
    }

    /**
     * Handles the OTP-send result on the reset screen. It restores the button and spinner, shows a
     * toast for errors and ignores other non-success results. On success it records the send time
     * and day and increments the attempt counter before navigating.
     */
    suspend fun onResetResult(result: ApiResult) {
        val fragment = owner as ResetFragment
        val binding = fragment.binding!!
        val text = fragment.getString(R.string.send_otp)
        binding.submitButton.text = text
        binding.progressBar.setInvisible()
        if (result is MessageError) {
            fragment.showErrorFragmentToast(result.message)
            return
        }
        if (result !is SuccessResult) {
            return
        }
        // Saves the send time in milliseconds under timer and its day of month under
        // lastSmsSendDay.
        AppPreferences.store().save(System.currentTimeMillis().toString(), "timer")
        AppPreferences.store().save(getDayOfMonth(System.currentTimeMillis()).toString(), "lastSmsSendDay")
        val stored = AppPreferences.store().holder.read("smsAttempt")
        // A missing or non-numeric count is treated as 0, so the first send stores 1; a stored 2
        // becomes 3.
        val attempts = stored?.toIntOrNull() ?: 0
        AppPreferences.store().save((attempts + 1).toString(), "smsAttempt")
        // Last: leaving the screen ends this view's scope, which would cancel the count above.
        fragment.navigateTo(R.id.action_resetFragment_to_resetOtpFragment, bundleOf("type" to fragment.type))
    }
}
