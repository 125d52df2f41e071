/*
 * On a SuccessResult, saves its data paired with the entered OTP under "otp"; any other result
 * saves nothing.
 */
package app.auth.viewmodel

import app.media.SuccessResult
import app.media.ApiResult

class OtpSaveLambda(
    private val result: ApiResult,
    private val viewModel: AuthViewModel,
    private val otp: String
) {
    suspend operator fun invoke() {
        if (result is SuccessResult) {
            viewModel.savedState["otp"] = Pair(result.data, otp)
        }
    }
}
