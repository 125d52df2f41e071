package app.main.jobs

import com.ralnonor.bizli.presentation.main.MainActivity
import app.model.User

class PublishUserLambda(
    private val user: Any?,
    private val activity: MainActivity
) {
    suspend operator fun invoke() {

        val user = user as User?
        val viewModel: MainViewModel = activity.viewModel
        // A null user passes a null token on.
        viewModel.updateToken(user?.token)
    }
}
