/*
 * Validates login and OTP input before it reaches AuthRepository. Each rejected input waits 500 ms
 * and then returns a MessageError with code 0, without calling the repository. Valid input is
 * passed straight to the repository, and its ApiResult is returned unchanged.
 */
package app.auth.usecase

import app.auth.repository.AuthRepository
import app.media.ApiResult
import app.media.MessageError
import kotlinx.coroutines.delay

class LoginUseCase(private val repo: AuthRepository) {
    suspend fun verifyOtp(phone: String?, otp: String, type: String): ApiResult {
        // A null phone fails the same length-11 check as a short one. The OTP is only examined
        // once the phone passes.
        if (phone == null || phone.length != 11) {
            delay(500)
            return MessageError("Phone number invalid", 0)
        } else if (otp.length < 6) {
            delay(500)
            return MessageError("OTP length is smaller than 6", 0)
        } else {
            return repo.fetchUserId(phone, otp, type)
        }
    }

    suspend fun login(phone: String, pin: String): ApiResult {
        // If the phone is bad, its error is reported even when the PIN is also too short.
        return if (phone.length != 11){
            delay(500)
            MessageError("Phone number invalid", 0)
        }else if (pin.length < 4){
            delay(500)
            MessageError("PIN length is smaller than 4", 0)
        }else{
            repo.login(phone, pin)
        }
    }
}
