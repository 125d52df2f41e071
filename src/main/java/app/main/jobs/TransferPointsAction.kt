/*
 * Runs a points transfer through the repository's transfer use case, then delivers the result to
 * the click handler on the Main dispatcher.
 */
package app.main.jobs

import app.media.ApiResult
import app.auth.reset.ClickHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TransferPointsAction(
    private val owner: HomeViewModel,
    private val token: String,
    private val amount: Int,
    private val pin: String,
    private val callback: ClickHandler,
) {
    /**
     * The signed-in user's points go as the balance the amount is checked against.
     */
    public suspend operator fun invoke() {
        // A null user or point passes a null balance, and a non-ApiResult return throws
        // ClassCastException.
        val result =
            owner.repository.transferUseCase
                .transferPoints(
                    token = token,
                    balance = owner.userLiveData.value?.point?.toInt(),
                    amount = amount,
                    pin = pin,
                ) as ApiResult

        withContext(Dispatchers.Main) { CallbackInvoker(callback, result)() }
    }
}
