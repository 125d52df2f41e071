package app.ui.home

import com.ralnonor.bizli.presentation.main.home.TransactionFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Runs on Dispatchers.Main when reading or parsing the stored user throws.
 */
class ErrorFallbackLambda(
    private val fragment: TransactionFragment,
) {
    suspend fun run(scope: CoroutineScope) {
        // Intentionally empty: nothing to apply after a failed read.
    }
}
