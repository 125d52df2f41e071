/*
 * Parses the stored reject count text and saves it back under "rejectCount" plus one, so "1" is
 * stored as 2.
 */
package app.ui.home

import app.store.AppPreferences
import kotlinx.coroutines.CoroutineScope

class IncrementRejectCountCoroutine(
    private val readString: String,
):suspend (CoroutineScope) -> Unit{
    override suspend fun invoke(scope: CoroutineScope) {
        // Text that is not an integer throws NumberFormatException here, and nothing is saved.
        val rejectCount = readString.toInt()
        AppPreferences.get().save((rejectCount + 1), "rejectCount")
    }
}
