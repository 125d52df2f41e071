package app.main.jobs

import com.ralnonor.bizli.presentation.main.MainActivity
import app.model.User

class PublishUserLambda(
    private val user: Any?,
    private val activity: MainActivity
) {
    suspend operator fun invoke() {

        val user = user as User?
        val viewModel: HomeViewModel = activity.getMainViewModel()
        // The stored user is the session the screen works with (logout reads its id and phone).
        if (user != null) viewModel.userLiveData.value = user
        // A null user passes a null token on.
        viewModel.updateToken(user?.token)
    }
}
