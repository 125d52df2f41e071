/*
 * Restores the saved user from the store's userData entry: the JSON is parsed into a User and
 * applied on the main thread. A missing entry, or any exception while reading or parsing, leads to
 * a home load with no token, also on the main thread.
 */
package app.main.jobs

import json.JsonParser
import app.util.AppLogger
import app.model.User
import app.store.PreferenceStore
import com.ralnonor.bizli.presentation.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun restoreSessionCoroutine(storage: PreferenceStore, mainActivity: MainActivity) {
    try {
        val readObject =
            storage.holder.readObject("userData") as String?
        // The stored user data may hold credentials, so only its presence is logged
        AppLogger.instance.log("readObject ${readObject != null}")
        if (readObject != null) {
            val data = JsonParser().fromJson(User::class.java, readObject)
            withContext(Dispatchers.Main) {
                applyUserCoroutine(data,mainActivity)
            }
        } else {
            withContext(Dispatchers.Main) {
                resetUserCoroutine(mainActivity)
            }
        }

    } catch (e: Exception) {
        e.printStackTrace()
        // Exceptions thrown by the apply step inside the try also end here and trigger the
        // tokenless reset.
        withContext(Dispatchers.Main) {
            resetUserOnErrorCoroutine(mainActivity)
        }
    }
}
