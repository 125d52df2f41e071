package app.main.jobs

import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Main-thread block used when no stored user record is found.
 */
class MainActivityEmptyJob(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    // Nothing is done on the main thread when no stored user data exists.
    override suspend fun invoke(scope: CoroutineScope) {}
}
