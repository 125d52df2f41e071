package app.main.jobs

import com.ralnonor.bizli.presentation.main.MainActivity
import com.ralnonor.bizli.presentation.main.updateFabVisibility
import kotlinx.coroutines.CoroutineScope

/**
 * Resets the activity to the state without a current user.
 */
class ResetMainActivityJob(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * Same as applying a null user. Callers must already be on the main thread.
     */
    suspend fun run() { activity.updateFabVisibility(null) }
}
