/*
 * Sends the new password and its confirmation to the set-password use case, together with the OTP
 * pair saved after verification. The result is then emitted on the navigation flow.
 */
package app.auth.viewmodel

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlin.Pair

class SetPasswordLambda(
    private val viewModel: AuthViewModel,
    private val password: String,
    private val rePassword: String
) : suspend (CoroutineScope) -> Unit {
    /** The callers' form: a trailing continuation, always null. */
    constructor(viewModel: AuthViewModel, password: String, rePassword: String, continuation: Continuation<*>?) :
        this(viewModel, password, rePassword)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // If no "otp" pair was saved, both of the pair's values go to the use case as null.
        val networkResult = viewModel.useCases.setPassword.setPassword(
            viewModel.savedState.get<Pair<Int, String>>("otp")?.first,
            password,
            rePassword,
            viewModel.savedState.get<Pair<Int, String>>("otp")?.second
        )
        viewModel.navChannel.emit(networkResult)
    }
}
