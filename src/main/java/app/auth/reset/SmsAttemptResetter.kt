/*
 * Clears the SMS attempt counter to "0" when the saved day of the last send differs from today's
 * day of month.
 */
package app.auth.reset

import app.media.getDayOfMonth
import app.store.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class SmsAttemptResetter {
    suspend operator fun invoke() {
        val lastDay = AppPreferences.store().dataStore.read("lastSmsSendDay")?.toIntOrNull()
        // A missing or non-numeric saved day leaves the counter alone. Because only the day of
        // month is compared, a send on the 5th that is checked on the 5th of a later month does
        // not reset it.
        if (lastDay != null && lastDay != getDayOfMonth(System.currentTimeMillis())) {
            AppPreferences.store().save("0", "smsAttempt")
        }
    }
}

/** The launch-block form; kind and continuation are unused. */
fun SmsAttemptResetter(kind: Int, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit = { SmsAttemptResetter()() }
