/*
 * Fetches the program list, waits 300 ms, then runs BannerListLoader with the result on
 * Dispatchers.Main.
 */
package app.main.jobs

import app.media.ApiResult
import app.media.MessageError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ProgramListLoader(private val viewModel: HomeViewModel, private val token: String?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val useCase = viewModel.repository.accountUseCase
        val result: ApiResult
        // A null token, or one without the "Bearer " prefix, skips the network call and yields
        // MessageError("Unauthorized", 0), which still goes through the delay and
        // BannerListLoader.
        if (token == null || !token.startsWith("Bearer ")) {
            result = MessageError("Unauthorized", 0)
        } else {
            result = useCase.repo.getProgramList(token)
        }
        delay(300L)
        withContext(Dispatchers.Main, BannerListLoader(viewModel, result))
    }
}
