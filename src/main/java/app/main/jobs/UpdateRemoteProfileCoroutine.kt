package app.main.jobs

import app.ui.home.ProfileActions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateRemoteProfileCoroutine(
    private val viewModel: HomeViewModel,
    private val username: String,
    private val password: String,
    private val number: String,
    private val callback: ProfileActions
) {
    suspend operator fun invoke() {
        val apiResult = viewModel.repository.transferUseCase.updatePin(username, password, number)
        
        // The callback runs on main, only after updatePin has returned its result.
        withContext(Dispatchers.Main) {
            callback(apiResult)
        }
    }
}
