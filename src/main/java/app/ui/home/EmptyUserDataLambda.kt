package app.ui.home

import com.ralnonor.bizli.presentation.main.home.TransactionFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Runs on Dispatchers.Main when UserDataRestorer finds no stored user data.
 */
class EmptyUserDataLambda(
    private val fragment: TransactionFragment,
) {
    suspend fun run(scope: CoroutineScope) {
        // Intentionally empty: nothing to apply when no user data is stored.
    }
}
