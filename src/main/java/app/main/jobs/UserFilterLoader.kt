package app.main.jobs

import app.media.ApiResult
import app.auth.reset.ClickHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UserFilterLoader(
    private val owner: HomeViewModel,
    private val query: String,
    private val limit: Int,
    private val region: String,
    private val callback: ClickHandler,
) {
    /**
     * Passes query as the receiver, limit as the amount and region as the password.
     */
    public suspend operator fun invoke() {
        val result =
            owner.repository.transferUseCase
                .transferPoints(
                    token = query,
                    balance = owner.userLiveData.value?.point?.toInt(),
                    amount = limit,
                    pin = region,
                ) as ApiResult

        // Every result, failures included, reaches the callback on Main.
        withContext(Dispatchers.Main) { CallbackInvoker(callback, result)() }
    }
}
