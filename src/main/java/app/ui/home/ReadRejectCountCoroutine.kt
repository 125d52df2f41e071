/*
 * Reads the "rejectCount" entry from the preference store, logs it, and hands off to a dialog step
 * on Dispatchers.Main. A missing or empty value goes to ContactLimitCoroutine. Any other text goes
 * to ContactLimitCheckCoroutine as raw, unparsed text. The readRejectCount extension runs all of
 * this inside coroutineScope, so the caller suspends until the dialog step has finished.
 */
package app.ui.home

import app.util.AppLogger
import app.store.PreferenceStore
import com.ralnonor.bizli.presentation.main.home.SearchContactFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class ReadRejectCountCoroutine(private val dataStore: PreferenceStore,
private val fragment:SearchContactFragment) :suspend (CoroutineScope) -> Unit{


    override suspend fun invoke(scope: CoroutineScope) {
        val readString = dataStore.holder.read("rejectCount")
        AppLogger.instance.log("readString $readString")
        if (readString.isNullOrEmpty()) {
            // withContext accepts this object as its block because it implements suspend
            // (CoroutineScope) -> Unit. The dialog step then runs on the main dispatcher, whatever
            // dispatcher did the read.
            withContext(Dispatchers.Main,ContactLimitCoroutine(
                fragment
            ))


        } else {
            withContext(Dispatchers.Main,ContactLimitCheckCoroutine(readString,fragment))
        }

    }
}

/** Reads the stored reject count and asks for the contacts permission accordingly, in the caller's coroutine. */
suspend fun PreferenceStore.readRejectCount(fragment: SearchContactFragment) =
    coroutineScope { ReadRejectCountCoroutine(this@readRejectCount, fragment)(this) }
