package app.main.jobs

import app.model.User
import com.ralnonor.bizli.presentation.main.MainActivity
import com.ralnonor.bizli.presentation.main.updateFabVisibility
import kotlinx.coroutines.CoroutineScope

/**
 * Applies the current user to the activity on the main thread.
 */
class ApplyCurrentUserJob(
    private val user: User?,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * A null user is passed through. No thread switch happens here, so callers must already be on
     * Main.
     */
    suspend fun run() {
        activity.updateFabVisibility(user)
    }
}
