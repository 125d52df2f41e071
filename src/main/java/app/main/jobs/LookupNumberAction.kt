/*
 * Runs the number lookup in the caller's coroutine context, then switches to the main thread to
 * publish the result through PublishResultAction.
 */
package app.main.jobs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LookupNumberAction(
    private val viewModel: HomeViewModel,
    private val token: String,
    private val phone: String,
) {
    suspend operator fun invoke() {
        val result = viewModel.repository.accountUseCase.lookupNumber(token, phone)
        withContext(Dispatchers.Main) {
            PublishResultAction(viewModel, result).invoke()
        }
    }
}
