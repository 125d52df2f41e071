/*
 * Validates a password reset before calling AuthRepository.resetPassword. Failed checks wait 500
 * ms and return a MessageError. Missing ids or OTPs use code 0, a short PIN uses code 1, and a
 * mismatched PIN uses code 2.
 */
package app.auth.usecase

import app.auth.repository.AuthRepository
import app.media.ApiResult
import app.media.MessageError
import kotlinx.coroutines.delay

class SetPasswordUseCase(val repo: AuthRepository) {
    suspend fun setPassword(userId: Int?, password: String, rePassword: String, otp: String?): ApiResult {
        if (userId == null) {
            delay(500)
            return MessageError("Internal Error", 0)
        } else if (password.length < 4) {
            delay(500)
            return MessageError("PIN is shorter than 4 digit", 1)
        } else if (password != rePassword) {
            delay(500)
            return MessageError("PIN didn't matched", 2)
        } else if (otp == null) {
            delay(500)
            return MessageError("Internal Error", 0)
        } else if (otp.length < 6) {
            delay(500)
            return MessageError("OTP length is smaller than 6", 0)
        } else {
            // Both PIN fields are forwarded, although they are already known to be equal.
            return repo.resetPassword(userId, password, rePassword, otp)
        }
    }
}
