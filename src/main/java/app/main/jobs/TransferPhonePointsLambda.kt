/*
 * Sends a phone points transfer through the repository's use case, passing the current user's
 * point total as the balance. It then delivers the returned ApiResult to onResult on the main
 * dispatcher.
 */
package app.main.jobs

import app.media.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TransferPhonePointsLambda(
    private val viewModel: HomeViewModel,
    private val token: String,
    private val phone: String?,
    private val amount: Int,
    private val pin: String?,
    private val onResult: (ApiResult) -> Unit
) {
    suspend operator fun invoke() {
        val userUseCase = viewModel.repository.phoneTransferUseCase
        val currentUser = viewModel.userLiveData.value
        // This is null when no user is loaded, and the balance is then passed as null.
        val currentPoints = currentUser?.point?.toInt()

        val remote = userUseCase.transferPhonePoints(
            token = token,
            balance = currentPoints,
            phone = phone,
            amount = amount,
            pin = pin.orEmpty()
        ) as ApiResult
        withContext(Dispatchers.Main) { onResult(remote) }
    }
}
