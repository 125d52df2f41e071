package app.auth.viewmodel

import kotlin.Pair

class OtpRequestLambda(
    private val viewModel: AuthViewModel,
    private val phone: String,
    private val pass: String
) {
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
