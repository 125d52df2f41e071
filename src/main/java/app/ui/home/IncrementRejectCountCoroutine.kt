package app.ui.home

import app.store.AppPreferences
import kotlinx.coroutines.CoroutineScope

class IncrementRejectCountCoroutine(
    private val readString: String,
):suspend (CoroutineScope) -> Unit{
    override suspend fun invoke(p1: CoroutineScope) {
        // This throws on non-numeric text. It saves the count plus one, so "1" becomes 2.
        val int = readString.toInt()
        AppPreferences.get().save((int + 1), "rejectCount")
    }
}
