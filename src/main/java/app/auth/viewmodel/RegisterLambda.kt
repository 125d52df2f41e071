package app.auth.viewmodel

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RegisterLambda(
    private val viewModel: AuthViewModel,
    private val phone: String?,
    private val pass: String,
    private val otp: String
) : suspend (CoroutineScope) -> Unit {
    /** The decompiled callers' form: a trailing continuation, always null. */
    constructor(viewModel: AuthViewModel, phone: String?, pass: String, otp: String?, continuation: Continuation<*>?) :
        this(viewModel, phone, pass, otp!!)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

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
