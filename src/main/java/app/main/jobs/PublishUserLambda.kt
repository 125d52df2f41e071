package app.main.jobs

import com.ralnonor.bizli.presentation.main.MainActivity
import app.model.User
import kotlinx.coroutines.CoroutineScope

class PublishUserLambda(
    private val user: Any?,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {

        val user = user as User?
        val viewModel: MainViewModel = activity.viewModel
        // The stored user is the session the screen works with (logout reads its id and phone).
        if (user != null) viewModel.userLiveData.value = user
        // A null user passes a null token on.
        viewModel.updateToken(user?.token)
    }
}
