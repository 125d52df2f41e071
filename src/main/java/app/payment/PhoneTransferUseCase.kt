/*
 * Checks phone-based amount and point transfers before they reach PaymentRepository. Both methods
 * return Any?, so a caller gets either a MessageError or whatever the repository call returns.
 * Checks run top to bottom and the first failure wins. A token without the "Bearer " prefix,
 * including null, fails at once, and the later failures wait 500 ms.
 */
package app.payment

import app.media.MessageError
import app.repository.PaymentRepository
import kotlinx.coroutines.delay

class PhoneTransferUseCase(val repo: PaymentRepository) {

    suspend fun transferPhoneAmount(amount: Int, token: String?,
                                    phone: String?): Any? {
        return when {
            token?.startsWith("Bearer ") != true -> MessageError("Unauthorized", 0)
            // phone!! throws NullPointerException on a null phone, since this check comes after
            // the token check. Only exactly 11 characters pass, so 10 or 12 fail.
            phone!!.length != 11 -> {
                delay(500)
                MessageError("Phone number invalid", 0)
            }
            amount == 0 -> {
                delay(500)
                MessageError("0 amount can not be transferred", 0)
            }
            else -> repo.convertPointsToBdt(amount, token, phone)
        }
    }

    suspend fun transferPhonePoints(token: String?, balance: Int?, phone: String?,
                                    amount: Int, pin: String): Any? {
        return when {
            token?.startsWith("Bearer ") != true -> MessageError("Unauthorized", 0)
            phone!!.length != 11 -> {
                delay(500)
                MessageError("Phone number invalid", 0)
            }
            // A null balance skips this check. An equal balance passes, so balance 50 with amount
            // 50 goes on, while amount 51 returns "Insufficient point".
            balance != null && balance < amount -> {
                delay(500)
                MessageError("Insufficient point", 0)
            }
            amount == 0 -> {
                delay(500)
                MessageError("0 point can not be transferred", 0)
            }
            // Only a minimum of 4 characters is enforced here, so "1234" passes and "123" fails.
            pin.length < 4 -> {
                delay(500)
                MessageError("PIN length is smaller than 4", 0)
            }
            else -> repo.transferPoint(amount, token, phone, pin)
        }
    }

}
