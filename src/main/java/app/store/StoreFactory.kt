/*
 * Builds DataStore parts chosen by kind: 0 creates a preferences DataStore, and any other kind
 * returns its backing file. The kind-0 branch makes a kind-1 factory so that the file is supplied
 * lazily.
 */
package app.store

import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStoreFile
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class StoreFactory(val holder: installation.DataStoreHolder, val kind: Int) :
    () -> Any {

    override fun invoke(): Any = when (kind) {
        0 -> {
            // A corrupt file is replaced with empty preferences instead of making reads fail.
            val corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() }
            // SupervisorJob keeps one failed child coroutine from cancelling the store's whole
            // scope.
            val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
            // fileStorage for dataStore
            val dataFactory = StoreFactory(holder, 1)
            PreferenceDataStoreFactory.create(
                corruptionHandler = corruptionHandler,
                migrations = listOf(),
                scope = scope,
                produceFile = { dataFactory() as File },
            )
        }

        else -> {
            val name = "my_preference"
            holder.context.preferencesDataStoreFile(name)
        }
    }
}
