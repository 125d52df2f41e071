package app.auth.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Requests an OTP for the phone ("reset" or "registration"), stores the current user on the main
 * thread and then emits the result.
 */
class RequestOtpLambda( private val viewModel: AuthViewModel,
                       private val phone: String?,
                       private val type: String) {

    suspend operator fun invoke() {

        val result = viewModel.useCases.getOTP.getOtp(phone, type)
        // The current user is stored before the result is emitted, so collectors of otpChannel can
        // already read it.
        withContext(Dispatchers.Main){
            SaveCurrentUserLambda(result, viewModel, phone).invoke()
        }
        viewModel.otpChannel.emit(result)
    }

}
