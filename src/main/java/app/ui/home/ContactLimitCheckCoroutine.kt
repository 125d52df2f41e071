/*
 * Parses the stored reject count and shows the fragment's result dialog with a DeferredAction of
 * type 4, but only while the count is below 2.
 */
package app.ui.home

import app.auth.viewmodel.DeferredAction
import com.ralnonor.bizli.presentation.main.home.SearchContactFragment
import kotlinx.coroutines.CoroutineScope

class ContactLimitCheckCoroutine(private val readString: String,
private val fragment: SearchContactFragment) : suspend (CoroutineScope) -> Unit{


    override suspend fun invoke(scope: CoroutineScope) {

        // toInt throws NumberFormatException on non-numeric text. For example, "1" shows the
        // dialog, while "2" or more does nothing.
        val rejectCount = readString.toInt()
        if (rejectCount < 2) {
            SearchContactFragment.showResultDialog(
                fragment,
                DeferredAction(fragment, 4)
            )
        }
    }
}
