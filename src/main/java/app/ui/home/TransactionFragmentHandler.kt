/*
 * Drives TransactionFragment's date filter, search bar and loading views, chosen by kind. Kind 0
 * opens a date range picker, guarded by the fragment's isLoading flag. A confirmed range comes
 * back through kind 6, handled by the else branch: it clears the flag, starts a points-by-date
 * fetch whose result returns through kind 1, and reloads the list for that range. Kinds 3, 4 and 5
 * react to observed Booleans for the search container, the clear button and the paging load state.
 * Kind 2 only toggles search in the view model.
 */
package app.ui.home

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.api.calls.DateRangeFetchLambda
import app.api.calls.RemoteRepository
import app.util.DateRange
import app.util.AppLogger
import app.media.ApiResult
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.fadeInView
import app.media.fadeOutView
import app.media.formatDateRange
import app.media.hideIfVisible
import app.media.hideKeyboard
import app.media.setInvisible
import app.media.showErrorFragmentToast
import app.media.showKeyboard
import app.media.showView
import app.model.User
import app.network.dto.PointByDateResponse
import app.paging.TransactionPagingSource
import app.registration.ClickDispatcher
import com.google.android.material.card.MaterialCardView
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.main.home.TransactionFragment
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.launch

class TransactionFragmentHandler(private val fragment: TransactionFragment,private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // isLoading blocks a second picker while one is open. Cancelling the picker or
                // confirming a range clears it, and the negative button is handed to
                // ClickDispatcher together with the picker.
                if (this.fragment.isLoading) {
                    return
                } else {
                    this.fragment.isLoading = true
                    val picker = MaterialDatePicker.Builder.dateRangePicker()
                        .setTitleText("Select dates")
                        .setTheme(R.style.DateRangePickerTheme)
                        .build()
                    val fragmentManager = this.fragment.getParentFragmentManager()
                    val existingPicker = fragmentManager
                        .findFragmentByTag("date picker TransactionFragment")
                    // remove a picker that is still attached before showing a new one
                    if (existingPicker != null) {
                        // commitAllowingStateLoss does not throw after state is saved.
                        // executePendingTransactions applies the removal at once, so the tag is
                        // free before show adds the new picker.
                        fragmentManager.beginTransaction().remove(existingPicker).commitAllowingStateLoss()
                        this.fragment.getParentFragmentManager().executePendingTransactions()
                    }
                    picker.show(
                        this.fragment.getParentFragmentManager(),
                        "date picker TransactionFragment"
                    )
                    // The selection is passed to a kind-6 handler, which casts it to DateRange.
                    picker.addOnPositiveButtonClickListener { TransactionFragmentHandler(this.fragment, 6)(it) }
                    picker.addOnCancelListener { fragment.isLoading = false }
                    picker.addOnNegativeButtonClickListener(ClickDispatcher(3, fragment, picker))
                    return
                }
            }

            1 -> {
                // Kind 1 receives the result of the fetch launched by kind 6.
                val validatedResult  = value as ApiResult
                if (validatedResult is MessageError) {
                    showErrorFragmentToast(
                        this.fragment,
                        validatedResult.message
                    )
                } else if (validatedResult is SuccessResult) {
                    (this.fragment.binding!!.txtFilterPoint as TextView).showView()

                    (this.fragment.binding!!.txtFilterPoint as TextView).setText(
                        " Total point is - " +
                                validatedResult.data.let {
                                    val response = it as PointByDateResponse
                                    response.data?.let {
                                        // it % 1 == 0.0 tests for a whole number, so 250.0 shows
                                        // as 250 while 250.5 stays 250.5.
                                        if (it % 1 == 0.0) it.toInt()
                                            .toString() else it.toString()
                                    }
                                }

                    )
                    return
                } else {
                    // A result that is neither an error nor a success must be LoadingState, which
                    // this screen reports as Unauthorized. Any other subtype throws.
                    if (validatedResult != LoadingState) {
                        throw NoWhenBranchMatchedException()
                    }
                    showErrorFragmentToast(this.fragment, "Unauthorized")
                    return
                }
            }

            2 -> {
                // Kind 2 ignores its value and only flips the view model's search state.
                this.fragment.viewModel.toggleSearchActive()
            }

            3 -> {
                val isActive = value as Boolean
                val searchToggle = this.fragment.binding!!.btnSearchToggle as ImageButton
                val searchContainer = this.fragment.binding!!.searchContainer as FrameLayout

                // Opening the search bar shows the container, switches the icon to close, focuses
                // the input and raises the keyboard. Closing it hides the keyboard by passing
                // btnClear, then hides the container and restores the search icon.
                if (isActive) {
                    (searchContainer as View).showView()
                    searchToggle.setImageDrawable(
                        ContextCompat.getDrawable(this.fragment.requireContext(), R.drawable.ic_close)
                    )
                    (this.fragment.binding!!.searchInput as TextInputEditText).requestFocus()
                    // The keyboard step is skipped when the fragment has no activity, in both
                    // branches.
                    val activity = this.fragment.getActivity()
                    if (activity != null) {
                        activity.showKeyboard()
                    }
                } else {
                    val activity = this.fragment.getActivity()
                    if (activity != null) {
                        activity.hideKeyboard(
                            this.fragment.binding!!.btnClear as MaterialCardView
                        )
                    }
                    (searchContainer as View).setInvisible()
                    searchToggle.setImageDrawable(
                        ContextCompat.getDrawable(this.fragment.requireContext(), R.drawable.ic_search)
                    )
                }
            }

            4 -> {
                // The clear button is made invisible rather than removed from the layout.
                val shouldShow = value as Boolean
                val clearButton = this.fragment.binding!!.btnClear as MaterialCardView
                if (shouldShow) {
                    (clearButton as View).showView()
                } else {
                    (clearButton as View).setInvisible()
                }
            }

            5 -> {
                val loading = value as Boolean
                AppLogger.logger.log("TransactionPagingSource isLoading setupListener: $loading")
                // When loading starts, the empty message and spinner swap. When loading ends, the
                // spinner hides, and the empty message appears only if the shared static
                // TransactionPagingSource.transactionCount is 0.
                if (loading) {
                    (this.fragment.binding!!.noHistory as TextView).setInvisible()
                    (this.fragment.binding!!.loadingWavy as ProgressBar).showView()
                } else if (!loading) {
                    (this.fragment.binding!!.loadingWavy as ProgressBar).setInvisible()
                    if (TransactionPagingSource.transactionCount == 0) {
                        (this.fragment.binding!!.noHistory as TextView).showView()
                    }
                }
            }

            else -> {
                // isLoading is cleared before dateRange!!, so a null selection still throws here
                // but leaves the picker able to reopen.
                val dateRange = value as DateRange?
                this.fragment.isLoading = false
                val range = formatDateRange(dateRange!!)
                val viewModel = this.fragment.viewModel
                val pointsHandler = TransactionFragmentHandler(this.fragment, 1)
                // The token stays null when userLiveData has no value yet, which the server refuses.
                val user = viewModel.userLiveData.value as User?
                val token = user?.token
                // The fetch runs in viewModelScope, so it is not tied to the picker. Its result is
                // sent to pointsHandler, the kind-1 branch.
                viewModel.viewModelScope.launch {
                    DateRangeFetchLambda(viewModel.repository.accountUseCase.repo as RemoteRepository, token.orEmpty(), dateRange)
                        .invoke { pointsHandler(it) }
                }
                // loadData starts right after the fetch is launched without waiting for the total,
                // so the list and the total load independently. The spinner and the empty message
                // are then hidden if they are showing.
                this.fragment.loadData(range)
                (this.fragment.binding!!.loadingWavy as ProgressBar).hideIfVisible()
                (this.fragment.binding!!.noHistory as TextView).hideIfVisible()
                return
            }
        }
    }
}
