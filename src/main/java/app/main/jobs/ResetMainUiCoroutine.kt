/*
 * Calls MainActivity.updateFabVisibility with a null second argument; LoadUserDataCoroutine runs
 * it when loading the stored user fails.
 */
package app.main.jobs

import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.CoroutineScope

class ResetMainUiCoroutine(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MainActivity.updateFabVisibility(activity, null)
    }
}
