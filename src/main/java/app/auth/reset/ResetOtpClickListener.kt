/*
 * Click handling for the OTP screen, chosen by kind. Kind 0 is resend: it reads the stored
 * smsAttempt count, and below the cap it requests a new code for the current user's phone,
 * restarts the countdown and starts the SMS retriever. At the cap it shows a toast instead. Any
 * other kind pops the back stack.
 */
package app.auth.reset

import androidx.navigation.fragment.findNavController
import com.google.android.gms.auth.api.phone.SmsRetriever
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.view.View
import androidx.lifecycle.viewModelScope
import app.media.getViewLifecycleScope
import app.media.showInfoFragmentToast
import com.ralnonor.bizli.presentation.auth.screens.ResetOtpFragment
import preferences.AppPreferences
import app.auth.viewmodel.RequestOtpLambda

internal class ResetOtpClickListener(
    private val fragment: ResetOtpFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                val scope = fragment.getViewLifecycleScope()
                scope.launch {
                    val smsAttempt =
                        AppPreferences.store().holder.read("smsAttempt")?.toIntOrNull() ?: 0
                    // A missing count reads as 0; a resend is allowed while the stored count is
                    // below 3, the daily cap ResetSendCodeAction applies.
                    if (smsAttempt < 3) {
                        val viewModel = fragment.getAuthViewModel()
                        val type = fragment.type
                        // The request runs in the view model's scope, so it is not tied to the
                        // fragment's view; type!! throws if the fragment has no type.
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            RequestOtpLambda(viewModel, viewModel.getCurrentUser()?.phone, type!!)()
                        }
                        fragment.restartResendCountdown()
                        // The attempt count is not raised here; handleEvent in ResetOtpCollector
                        // raises it only after a successful send.
                        SmsRetriever.getClient(fragment.requireContext()).startSmsRetriever()
                    } else {
                        showInfoFragmentToast(
                            fragment,
                            "Try again next day."
                        )
                    }
                }
            }
            else -> {
                val it = it as View
                fragment.findNavController().popBackStack()
            }
        }
    }
}
