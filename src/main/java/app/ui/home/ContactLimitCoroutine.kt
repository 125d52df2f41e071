/*
 * Shows the fragment's result dialog with a DeferredAction of type 4 when no count has been stored
 * yet.
 */
package app.ui.home

import app.auth.viewmodel.DeferredAction
import com.ralnonor.bizli.presentation.main.home.SearchContactFragment
import kotlinx.coroutines.CoroutineScope

class ContactLimitCoroutine(private val fragment: SearchContactFragment) : suspend (CoroutineScope) -> Unit{


    override suspend fun invoke(scope: CoroutineScope) {
        // No stored count yet, so it is treated as zero
        val rejectCount = 0
        // With the count fixed at zero this check always passes, so the dialog is shown on every
        // call.
        if (rejectCount < 2) {
            SearchContactFragment.showResultDialog(
                fragment,
                DeferredAction(fragment, 4)
            )
        }
    }
}
