/*
 * Checks cash transfers, point submissions and PIN changes before calling PaymentRepository. Each
 * method returns the first MessageError from its when chain, or the repository result when every
 * check passes. Every chain starts with the "Bearer " token test, which also rejects a null token
 * with no delay. The other failures wait 500 ms first.
 */
package app.payment

import app.media.MessageError
import app.repository.PaymentRepository
import kotlinx.coroutines.delay

class TransferUseCase(val repo: PaymentRepository) {

    suspend fun transferAmount(amount: Int, token: String?,
                               phone: String?, pin: String): Any? {
        return when {
            token?.startsWith("Bearer ") != true -> MessageError("Unauthorized", 0)
            // A null phone throws NullPointerException here instead of returning an error. Any
            // length other than 11 is rejected.
            phone!!.length != 11 -> {
                delay(500)
                MessageError("Phone number invalid", 0)
            }
            amount == 0 -> {
                delay(500)
                MessageError("0 amount can not be transferred", 0)
            }
            pin.length < 4 -> {
                delay(500)
                MessageError("PIN length is smaller than 4", 0)
            }
            else -> repo.transferCashWithCode(amount, token, phone, pin)
        }
    }

    /**
     * Works like the phone point transfer but without a phone number, calling submitPoints
     * instead.
     */
    suspend fun transferPoints(token: String?, balance: Int?,
                               amount: Int, pin: String): Any? {
        return when {
            token?.startsWith("Bearer ") != true -> MessageError("Unauthorized", 0)
            // Runs before the zero and PIN checks, so balance 10 with amount 20 and a short PIN
            // reports "Insufficient point". A null balance skips it.
            balance != null && balance < amount -> {
                delay(500)
                MessageError("Insufficient point", 0)
            }
            amount == 0 -> {
                delay(500)
                MessageError("0 point can not be transferred", 0)
            }
            pin.length < 4 -> {
                delay(500)
                MessageError("PIN length is smaller than 4", 0)
            }
            else -> repo.submitPoints(amount, token, pin)
        }
    }

    suspend fun updatePin(token: String?, pin: String, newPIN: String): Any? {
        return when {
            token?.startsWith("Bearer ") != true -> MessageError("Unauthorized", 0)
            // Both PINs share one check and one message, so a short old PIN and a short new PIN
            // give the same error.
            pin.length < 4 || newPIN.length < 4 -> {
                delay(500)
                MessageError("PIN length is smaller than 4", 0)
            }
            else -> repo.updatePassword(token, pin, newPIN)
        }
    }

}
