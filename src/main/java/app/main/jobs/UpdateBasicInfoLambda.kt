/*
 * Submits the token and six values through the account use case's submitVerification, in
 * constructor order. On the main dispatcher, it then hands the result to onResult through
 * DeliverResultLambda.
 */
package app.main.jobs

import app.ui.home.ProfileActions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateBasicInfoLambda(
    private val viewModel: HomeViewModel,
    private val token: String,
    private val value1: String,
    private val value2: String,
    private val value3: String,
    private val value4: String,
    private val value5: String,
    private val value6: String,
    private val onResult: ProfileActions
) {
    suspend operator fun invoke() {
        val userUseCase = viewModel.repository.accountUseCase
        val result = userUseCase.submitVerification(token, value1, value2, value3, value4, value5, value6)
        withContext(Dispatchers.Main) {
            DeliverResultLambda(onResult, result).invoke()
        }
    }
}
