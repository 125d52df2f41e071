package installation

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import app.store.StoreFactory
import kotlinx.coroutines.flow.first

/** Holds the app's one DataStore file and reads its string values. */
class DataStoreHolder(val context: Context) {
    @Suppress("UNCHECKED_CAST")
    val dataStore = StoreFactory(this, 0)() as DataStore<Preferences>

    suspend fun read(key: String): String? = dataStore.data.first()[stringPreferencesKey(key)]

    // The read under the names its callers use.
    suspend fun readObject(key: String): String? = read(key)

    suspend fun get(key: String): String? = read(key)
}
