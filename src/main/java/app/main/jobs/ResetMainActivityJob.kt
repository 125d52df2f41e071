package app.main.jobs

import com.ralnonor.bizli.presentation.main.MainActivity

/**
 * Resets the activity to the state without a current user.
 */
class ResetMainActivityJob(private val activity: MainActivity) {
    /**
     * Same as applying a null user. Callers must already be on the main thread.
     */
    suspend fun run() { MainActivity.updateFabVisibility(activity, null) }
}
