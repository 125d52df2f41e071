/*
 * Deletes the homeItemList entry in one DataStore edit, and onRemove runs inside that edit before
 * the removal is committed.
 */
package app.store

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

class RemoveKeyJob(val store: PreferenceStore, val onRemove: () -> Unit) {

    suspend fun run() {
        val homeItemListKey = stringPreferencesKey("homeItemList")

        store.holder.dataStore.edit {
            it.remove(homeItemListKey)
            onRemove()
        }
    }
}
