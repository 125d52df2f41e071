/*
 * Wraps the login use case so LoginAction can run it as one suspend call.
 */
package app.auth.viewmodel

import app.media.ApiResult

class LoginCallLambda(
    private val viewModel: AuthViewModel,
    private val phone: String,
    private val pass: String
) {
    suspend operator fun invoke(): ApiResult {
        return viewModel.useCases.login.login(phone, pass)
    }
}
