package app.auth.reset

import app.media.getDayOfMonth
import app.store.AppPreferences

class SmsAttemptResetter {
    suspend operator fun invoke() {
        val lastDay = AppPreferences.store().holder.read("lastSmsSendDay")?.toIntOrNull()
        // Only the day of month is compared. A missing or unparsable stored day skips the reset.
        if (lastDay != null && lastDay != getDayOfMonth(System.currentTimeMillis())) {
            AppPreferences.store().save("0", "smsAttempt")
        }
    }
}
