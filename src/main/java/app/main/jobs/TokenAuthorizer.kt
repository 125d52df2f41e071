/*
 * Requests user info for a Bearer token and passes each emitted OperationResult to a
 * TransactionFragmentHandler built from the receiver and 4.
 */
package app.main.jobs

import android.util.Log
import app.api.calls.RemoteRepository
import app.core.ConnectionBus
import app.ui.home.TransactionFragmentHandler
import app.ui.UserInfoReceiver
import app.util.OperationResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flowOf

class TokenAuthorizer(private val token: String?, private val viewModel: HomeViewModel, private val connectivity: ConnectionBus, private val receiver: UserInfoReceiver) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.e("TAG", "token: <redacted>")
        val userInfoUseCase = viewModel.repository.userInfoUseCase
        // A null token, or one without the "Bearer " prefix, makes no remote call, so the handler
        // only ever receives a single OperationResult.Loading.
        val flow = if (token != null && token.startsWith("Bearer ")) {
            (userInfoUseCase.repository as RemoteRepository).getUserInfo(token, connectivity)
        } else {
            flowOf(OperationResult.Loading)
        }
        // collect suspends until the chosen flow completes or this job is cancelled.
        flow.collect(TransactionFragmentHandler(receiver, 4))
    }
}
