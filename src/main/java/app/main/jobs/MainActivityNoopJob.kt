package app.main.jobs

import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Main-thread block used when loading or deserializing user data throws.
 */
class MainActivityNoopJob(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    // Nothing is done on the main thread after reading the user data failed.
    override suspend fun invoke(scope: CoroutineScope) {}
}
