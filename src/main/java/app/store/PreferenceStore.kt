package app.store

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger

class PreferenceStore(context: Context) {
    val holder = installation.DataStoreHolder(context)
    val dataStore get() = holder

    fun clear(nextJob: () -> Unit) {
        AppLogger.log("clear DataStore")
        // Each call starts a new MainScope and returns before the write finishes. nextJob runs
        // on the main thread once the clear is committed.
        MainScope().launch(Dispatchers.IO) {
            holder.dataStore.edit {
                it.clear()
            }
            withContext(Dispatchers.Main) { nextJob() }
        }
    }

    fun save(data: Any?, key: String?) {
        AppLogger.log("save $key")
        MainScope().launch(Dispatchers.IO) {
            try {
                // Null data writes nothing. A null key throws inside the try, so the exception is
                // printed and nothing is stored.
                data?.let {
                    val value = it.toString()
                    holder.dataStore.edit { prefs ->
                        prefs[stringPreferencesKey(key!!)] = value
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** The holder under the other name its callers use. */
    val storage get() = holder

    // Stores the object as JSON text
    fun saveObject(data: Any?, key: String?) {
        // Serialization runs on the caller's thread before the launch, so later changes to data
        // are not saved.
        val dataJson = JsonParser().toJson(data)
        AppLogger.log("saveObject $key")
        MainScope().launch(Dispatchers.IO) {
            try {
                holder.dataStore.edit { prefs ->
                    prefs[stringPreferencesKey(key!!)] = dataJson
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
