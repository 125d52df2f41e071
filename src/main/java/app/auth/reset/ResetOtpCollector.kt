/*
 * Handles ApiResult values for the OTP screen, chosen by kind. Kind 0 restores the confirm label
 * and hides the progress bar, then either shows the error or navigates by the fragment's type:
 * "reset" goes to change password, "registration" to the OTP fragment, and any other type stays
 * put. Every other kind goes to handleEvent. On a successful resend, handleEvent saves the send
 * time and day and raises smsAttempt.
 */
package app.auth.reset

import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.FlowCollector
import app.media.ApiResult
import app.media.MessageError
import app.media.SuccessResult
import app.media.getDayOfMonth
import app.media.navigateTo
import app.media.setInvisible
import app.media.showErrorFragmentToast
import app.media.showSuccessFragmentToast
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.auth.screens.ResetOtpFragment
import preferences.AppPreferences

internal class ResetOtpCollector(
    private val fragment: ResetOtpFragment,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(it: Any?) {
        when (kind) {
            0 -> {
                val it = it as ApiResult
                // binding!! throws if a value arrives after the view is gone, so collection has to
                // end with the view.
                val binding = fragment.binding!!
                val text = ContextCompat.getString(fragment.requireContext(), R.string.message)
                binding.confirmButton.text = text
                setInvisible(binding.progressBar)
                if (it is MessageError) {
                    showErrorFragmentToast(fragment, it.message)
                } else if (it is SuccessResult) {
                    val type = fragment.type
                    if (type == "reset") {
                        fragment.navigateTo(R.id.changePasswordFragment)
                    } else if (type == "registration") {
                        fragment.navigateTo(R.id.otpFragment)
                    }
                }
            }
            else -> handleEvent(it as ApiResult)
        }
    }

    suspend fun handleEvent(it: ApiResult) {
        if (it is MessageError) {
            showErrorFragmentToast(fragment, it.message)
        } else if (it is SuccessResult) {
            // ResetSendCodeAction subtracts "timer" (milliseconds) from now to get the cooldown
            // left, and compares "lastSmsSendDay" with today to reset the counter.
            AppPreferences.store().save(System.currentTimeMillis().toString(), "timer")
            AppPreferences.store().save(
                getDayOfMonth(System.currentTimeMillis()).toString(), "lastSmsSendDay",
            )
            // The countdown restarts from the new send time (the resend click restarted it before
            // this time was saved).
            fragment.restartResendCountdown()
            showSuccessFragmentToast(fragment, "Another OTP has been sent to your number")
            // A missing or non-numeric count counts as 0, so the first success stores "1"; a
            // stored "2" becomes "3", which blocks further sends that day.
            AppPreferences.store().save(
                AppPreferences.store().holder.read("smsAttempt").let({
                    val attempts = it?.toIntOrNull()
                    if (attempts == null) 0 else attempts
                }).plus(1).toString(), "smsAttempt",
            )
        }
    }
}
