/*
 * Runs the send-code step of the reset screen. On a new day, or when no day is stored, the attempt
 * counter is set to 0 first; a same-day count of 3 or more gets a toast. Otherwise it checks the
 * 120-second cooldown since the last successful send. Within it, a different number gets a wait
 * toast and the same number goes straight to the OTP screen. Outside it, it shows progress,
 * requests an OTP for the entered number and hides the keyboard.
 */
package app.auth.reset

import androidx.core.os.bundleOf
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import app.media.formatDuration
import app.media.getDayOfMonth
import app.media.hideKeyboard
import app.media.navigateTo
import app.media.showInfoFragmentToast
import app.media.showView
import com.ralnonor.bizli.R
import com.ralnonor.bizli.presentation.auth.screens.ResetFragment
import bindings.ResetPhoneBinding
import preferences.AppPreferences
import viewmodel.AuthViewModel
import app.auth.viewmodel.RequestOtpLambda

internal class ResetSendCodeAction(
    private val binding: ResetPhoneBinding,
    private val fragment: ResetFragment,
) {
    suspend fun CoroutineScope.execute() {
        val lastSmsSendDay = AppPreferences.store().holder.read("lastSmsSendDay")?.toIntOrNull()
        // A missing or different stored day resets the counter, so attempts are counted per day of
        // month. The reset is awaited: the success handler later adds one to the stored count.
        if (lastSmsSendDay == null || lastSmsSendDay != getDayOfMonth(System.currentTimeMillis())) {
            AppPreferences.store().holder.dataStore.edit { it[stringPreferencesKey("smsAttempt")] = "0" }
        }
        // This is read after the reset, and lastSmsSendDay still holds the old day, so on a day
        // change the check below fails and a send is possible.
        val smsAttempt = AppPreferences.store().holder.read("smsAttempt")?.toIntOrNull()
        if (
            lastSmsSendDay != null && lastSmsSendDay == getDayOfMonth(System.currentTimeMillis()) &&
            (smsAttempt == null || smsAttempt >= 3)
        ) {
            // The toast needs a stored count; on the same day with no count stored, nothing
            // happens at all.
            if (lastSmsSendDay == getDayOfMonth(System.currentTimeMillis()) && smsAttempt != null) {
                showInfoFragmentToast(fragment, "Try again next day.")
            }
        } else {
            val timer = AppPreferences.store().holder.read("timer")?.toLongOrNull()
            // Seconds left of the 120-second resend cooldown
            val resendTimerValue = 120 - ((System.currentTimeMillis() - (
                    timer ?: 0L
                    )) / 1000).toInt()
            // For example, a timer saved 45 s ago leaves 120 - 45 = 75 seconds, so the cooldown
            // branch runs. After 120 s or more the value is 0 or below, and a missing timer skips
            // the cooldown.
            if (timer != null && resendTimerValue >= 1) {
                // A null current user or phone also counts as a different number.
                if ((fragment.viewModelLazy.value as AuthViewModel).getCurrentUser()
                        ?.phone != binding.phoneInput.text.toString()
                ) {
                    showInfoFragmentToast(
                        fragment,
                        "Wait ${formatDuration(resendTimerValue)} before trying with new number"
                    )
                } else {
                    // Within the cooldown the same number goes straight to entering the code
                    // already sent, passing the screen's type on.
                    fragment.navigateTo(
                        R.id.resetOtpFragment,
                        bundleOf("type" to fragment.type)
                    )
                }
            } else {
                binding.sendButton.text = ""
                showView(binding.progressBar)
                val viewModel = fragment.viewModelLazy.value as AuthViewModel
                val type = fragment.type
                val phone = binding.phoneInput.text.toString()
                // The request uses the entered number, whereas the OTP screen's resend uses the
                // current user's phone; type!! throws if the fragment has no type.
                viewModel.viewModelScope.launch(Dispatchers.IO) { RequestOtpLambda(viewModel, phone, type!!)() }
                val activity = fragment.activity
                if (activity != null) {
                    hideKeyboard(activity, null)
                }
            }
        }
    }
}
