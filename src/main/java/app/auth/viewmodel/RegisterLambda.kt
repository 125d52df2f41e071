package app.auth.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RegisterLambda(
    private val viewModel: AuthViewModel,
    private val phone: String?,
    private val pass: String,
    private val otp: String
) {
    suspend operator fun invoke() {
        // Verify the OTP
        val result = viewModel.dataSource.verifyOTP.login(
            phone,
            pass,
            otp
        )
        // Emitted first; with no replay, the value is lost if nothing is collecting.
        viewModel.loginChannel.emit(result)

        // Save the OTP into savedState if the result is successful
        withContext(Dispatchers.Main) {
            OtpSaveLambda(result, viewModel, pass)()
        }
    }
}
