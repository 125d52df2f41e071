package app.auth.viewmodel

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VerifyOtpLambda(
    private val viewModel: AuthViewModel,
    private val phone: String?,
    private val otp: String,
    private val type: String
) : suspend (CoroutineScope) -> Unit {
    /** The callers' form: a trailing continuation, always null. */
    constructor(viewModel: AuthViewModel, phone: String?, otp: String, type: String?, continuation: Continuation<*>?) :
        this(viewModel, phone, otp, type!!)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // Verify the OTP
        val result = viewModel.useCases.verifyOTP.verifyOtp(
            phone,
            otp,
            type
        )
        // Emitted first; with no replay, the value is lost if nothing is collecting.
        viewModel.loginChannel.emit(result)

        // Save the OTP into savedState if the result is successful
        withContext(Dispatchers.Main) {
            OtpSaveLambda(result, viewModel, otp)()
        }
    }
}
