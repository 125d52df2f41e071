/*
 * Drives the cooldown on a resend button. Each call compares the current time with the saved
 * "timer" timestamp, keeps the button disabled with a countdown label while any of the 120 seconds
 * remain, and enables it once they have passed. After waiting just under a second, it hands
 * control back to the fragment.
 */
package app.auth.reset

import app.media.formatDuration
import app.store.AppPreferences
import com.ralnonor.bizli.presentation.auth.screens.ResetOtpFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class ResendCountdown(private val fragment: ResetOtpFragment) {

    suspend operator fun invoke() {
        val now = System.currentTimeMillis()
        val COOLDOWN_SECONDS = 120
        val lastTime = AppPreferences.store().dataStore.read("timer")?.toLongOrNull() ?: 0L
        // For example, a timestamp saved 30 000 ms ago gives diff 30 and remaining 90. With no
        // saved value, lastTime is 0, remaining is far below zero and the button is enabled.
        val diff = ((now - lastTime) / 1000).toInt()
        val remaining = COOLDOWN_SECONDS - diff

        val binding = fragment.binding!!
        binding.resendButton.text = if (remaining > 0) "Resend in ${formatDuration(remaining)}" else "Resend"
        if (remaining > 0) {
            binding.resendButton.apply { isEnabled = false; isClickable = false; isFocusable = false }
        } else {
            binding.resendButton.apply { isEnabled = true; isClickable = true; isFocusable = true }
            fragment.timerJob?.cancel()
        }

        delay(980L)
        fragment.restartResendCountdown()
    }
}

/** The launch-block form of the countdown; the continuation argument is unused. */
fun ResendCountdown(fragment: ResetOtpFragment, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { ResendCountdown(fragment)() }
