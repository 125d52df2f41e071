package app.main.jobs

import app.model.User
import com.ralnonor.bizli.presentation.main.MainActivity

/**
 * Applies the current user to the activity on the main thread.
 */
class ApplyCurrentUserJob(
    private val user: User?,
    private val activity: MainActivity
) {
    /**
     * A null user is passed through. No thread switch happens here, so callers must already be on
     * Main.
     */
    suspend fun run() {
        MainActivity.updateFabVisibility(activity, user)
    }
}
