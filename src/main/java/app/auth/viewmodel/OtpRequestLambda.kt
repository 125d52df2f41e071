package app.auth.viewmodel

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlin.Pair

class OtpRequestLambda(
    private val viewModel: AuthViewModel,
    private val phone: String,
    private val pass: String
) : suspend (CoroutineScope) -> Unit {
    /** The decompiled callers' form: a trailing continuation, always null. */
    constructor(viewModel: AuthViewModel, phone: String, pass: String, continuation: Continuation<*>?) :
        this(viewModel, phone, pass)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // Both arguments come from the saved "otp" pair; if it is absent, null is passed for each.
        val networkResult = viewModel.dataSource.setPassword.setPassword(
            viewModel.savedState.get<Pair<Int, String>>("otp")?.first,
            phone,
            pass,
            viewModel.savedState.get<Pair<Int, String>>("otp")?.second
        )
        viewModel.navChannel.emit(networkResult)
    }
}
