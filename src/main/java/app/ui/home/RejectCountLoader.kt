/*
 * Reads the stored rejectCount string and then switches to the main dispatcher. A non-empty value
 * is handed to IncrementRejectCountCoroutine; a null or empty read instead saves 1 as the first
 * count.
 */
package app.ui.home

import app.util.AppLogger
import app.store.AppPreferences
import app.store.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RejectCountLoader(private val store: PreferenceStore) {

    /**
     * Declared as a CoroutineScope extension, so callers need a scope receiver as well as a
     * suspend context.
     */
    suspend fun CoroutineScope.load() {
        val value = store.holder.read("rejectCount")
        AppLogger.logger.log("readString $value")
        if (!value.isNullOrEmpty()) {
            withContext(Dispatchers.Main, IncrementRejectCountCoroutine(value))
        } else {
            // no stored count yet: start it at 1
            withContext(Dispatchers.Main) {
                AppPreferences.store().save(1, "rejectCount")
            }
        }
    }
}
