/*
 * Checks account requests before they reach PaymentRepository, and stores notifications through
 * its notificationDao. Each suspend method runs a when chain in which the first failing check
 * returns a MessageError, and only input that passes every check reaches the repository call. The
 * token check comes first and returns at once, while the later field checks pause 500 ms before
 * returning their error. saveNotification does not suspend and writes the record directly.
 */
package app.payment

import android.util.Patterns
import app.media.ApiResult
import app.media.MessageError
import app.media.toTitleCase
import app.model.Notification
import app.repository.PaymentRepository
import kotlinx.coroutines.delay

class AccountUseCase(val repo: PaymentRepository) {
    suspend fun submitVerification(token: String?, name: String, email: String?,
                                    nid: String, address: String, birthDate: String,
                                    showroomCode: String): ApiResult {
        return when {
            // A null token makes the safe call yield null, and null != true holds, so a null token
            // is rejected the same way as one without the "Bearer " prefix.
            token?.startsWith("Bearer ") != true -> MessageError("Unauthorized", 0)
            name.length < 3 -> {
                delay(500)
                MessageError("Not enough characters", 1)
            }
            // A given e-mail must be non-empty and well-formed
            (email != null && (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches())) -> {
                delay(500)
                MessageError("Not a valid Email", 2)
            }
            // The range is inclusive, so lengths 10 to 13 pass, while 9 or 14 fail.
            nid.length !in 10..13 -> {
                delay(500)
                MessageError("Not a valid NID address", 2)
            }
            address.isEmpty() -> {
                delay(500)
                MessageError("Address can't be empty.", 2)
            }
            else -> repo.updateBasicInfo(
                token, toTitleCase(name)!!, email.orEmpty(), nid, address, birthDate, showroomCode
            )
        }
    }
    suspend fun lookupNumber(token: String?, number: String): ApiResult {
        return when {
            token?.startsWith("Bearer ") != true -> MessageError("Unauthorized", 0)
            number.isEmpty() -> MessageError("Number Can't be empty", 0)
            else -> repo.getSecondaryUserInfo(token, number)
        }
    }
    suspend fun fetchOverview(token: String?): ApiResult {
        return when {
            token?.startsWith("Bearer ") != true -> MessageError("Unauthorized", 0)
            else -> repo.getUserInfo(token)
        }
    }
    /**
     * Converts the notification with toRecord and treats a time of 0L as unset.
     */
    fun saveNotification(notification: Notification) {
        val record = notification.toRecord()
        // Stamp the save time if it has not been set yet
        when (record.time) {
            // copy builds a new record with only time replaced, and that new record is what gets
            // inserted.
            0L -> repo.notificationDao.insertNotification(
                record.copy(time = System.currentTimeMillis())
            )

            else -> repo.notificationDao.insertNotification(record)
        }
    }
}
