/*
 * Reacts to values observed for TransDetailsFragment, chosen by kind. Kind 0 takes an ApiResult:
 * an error shows a toast, LoadingState sends the user to LoginActivity, and success fills the
 * report's point figures and first-transaction date. Any other kind ignores its value and
 * navigates up.
 */
package app.ui.home

import android.content.Intent
import android.widget.TextView
import app.media.ApiResult
import app.media.LoadingState
import app.media.MessageError
import app.media.SuccessResult
import app.media.formatDate
import app.media.logJson
import app.media.parseDateToMillis
import app.media.showErrorFragmentToast
import app.media.showInfoFragmentToast
import app.model.TransReport
import androidx.navigation.fragment.findNavController
import com.ralnonor.bizli.presentation.auth.LoginActivity
import com.ralnonor.bizli.presentation.main.home.TransDetailsFragment
import kotlin.NoWhenBranchMatchedException

class TransDetailsStateHandler(private val fragment: TransDetailsFragment,private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val apiResult = value as ApiResult
                // MessageError is checked first, so its message is shown as a toast and the view
                // keeps its previous figures.
                if (apiResult is MessageError) {
                    showErrorFragmentToast(fragment, apiResult.message)
                } else if (apiResult is LoadingState) {
                    // LoadingState is handled as an ended session. After the toast, LoginActivity
                    // starts and the hosting activity finishes, so pressing back does not return
                    // here.
                    showInfoFragmentToast(fragment, "Season Expired")
                    fragment.startActivity(Intent(fragment.requireContext(), LoginActivity::class.java))
                    // getActivity is null once the fragment is detached, so finish is skipped in
                    // that case.
                    val activity = fragment.getActivity()
                    if (activity != null) {
                        activity.finish()
                    }
                } else {
                    // Any ApiResult subtype other than the three handled here throws
                    // NoWhenBranchMatchedException.
                    if (apiResult !is SuccessResult) {
                        throw NoWhenBranchMatchedException()
                    }
                    // binding!! throws if the result arrives after the view is destroyed.
                    val binding = fragment.binding!!
                    val transReport = apiResult.data as TransReport
                    logJson(transReport)

                    // A missing figure shows as 0.00. The %,.2f format groups thousands and rounds
                    // to two places using the default locale, so 1234.5 shows as 1,234.50 in an
                    // English locale.
                    val balancePoint = transReport.balancePoint ?: 0.0
                    (binding.balancePointText as TextView).setText(String.format("%,.2f", balancePoint))

                    val pointEarned = transReport.pointEarned ?: 0.0
                    (binding.pointEarnedText as TextView).setText(String.format("%,.2f", pointEarned))

                    val expiredPoint = transReport.expiredPoint ?: 0.0
                    (binding.expiredPointText as TextView).setText(String.format("%,.2f", expiredPoint))

                    // The last figure follows the same null-to-zero rule. After it, a missing
                    // firstTransaction shows a placeholder instead of being parsed and formatted.
                    val pointRedeemed = transReport.pointRedeemed ?: 0.0
                    (binding.pointRedeemedText as TextView).setText(String.format("%,.2f", pointRedeemed))

                    (binding.firstTransactionText as TextView).setText(
                        transReport.firstTransaction?.let { date ->
                            formatDate(parseDateToMillis(date))
                        } ?: "- / -  / -"
                    )
                }
            }

            else -> {
                // Any kind other than 0 ignores its value.
                this.fragment.findNavController().navigateUp()
            }
        }
    }
}
