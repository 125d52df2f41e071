/*
 * Collects the preference data store and passes the stored userData string, or null when it is
 * absent, to a CollectorDispatch for the activity on every emission. invoke lets it run as a
 * suspend (CoroutineScope) -> Unit and ignores the scope. Collecting suspends while the flow keeps
 * emitting, so the calling coroutine stays busy until it is cancelled or the flow ends.
 */
package app.main.jobs

import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import app.process.CollectorDispatch
import app.store.PreferenceStore
import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class SessionObserver(
    private val preferences: PreferenceStore,
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = observe()

    suspend fun observe() {
        try {
            // Data flow of the lazily created store held by the repository
            val flow = preferences.holder.dataStore.data
            // A read error in the flow is replaced by empty preferences, so the collector gets
            // null rather than a failure. Exceptions thrown by the collector itself reach the
            // surrounding catch.
            flow.catch { emit(emptyPreferences()) }
                .map { it[stringPreferencesKey("userData")] }
                .collect(CollectorDispatch(activity, 3))
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                ErrorFallback(activity).run()
            }
        }
    }
}
