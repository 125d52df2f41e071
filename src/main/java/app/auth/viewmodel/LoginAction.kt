/*
 * Runs the login call on the IO dispatcher, then stores the phone and password in the saved state
 * and sends the result to both the auth-state and error LiveData. A SuccessResult also stores its
 * data as the current user.
 */
package app.auth.viewmodel

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import app.media.ApiResult
import app.media.SuccessResult
import app.model.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginAction(
    private val viewModel: AuthViewModel,
    private val phone: String,
    private val pass: String
) : suspend (CoroutineScope) -> Unit {
    /** The callers' form: a trailing continuation, always null. */
    constructor(viewModel: AuthViewModel, phone: String, pass: String, continuation: Continuation<*>?) :
        this(viewModel, phone, pass)

    /**
     * Satisfies the function type by ignoring the scope and running the same body.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // Perform the login request
        val result: ApiResult = withContext(Dispatchers.IO) {
            LoginCallLambda(viewModel, phone, pass)()
        }
        // After withContext returns, these steps run on the caller's dispatcher, which must be the
        // main thread for the .value writes below.
        viewModel.savedState["phone"] = phone
        viewModel.savedState["pass"] = pass
        viewModel.mutableAuthState.value = result
        viewModel.mutableErrors.value = result

        // Handle the result
        if (result is SuccessResult) {
            viewModel.savedState["currentUser"] = result.data as User
        }
    }
}

/** The name the auto-login gives LoginAction. */
typealias SavedLoginLambda = LoginAction
