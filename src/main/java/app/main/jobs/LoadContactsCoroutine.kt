/*
 * Loads the user's contacts on the default dispatcher, off the main thread, and stores the list in
 * the view model's contacts LiveData.
 */
package app.main.jobs

import android.content.Context
import app.media.loadUserContacts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadContactsCoroutine(
    private val viewModel: ConversationViewModel,
    private val context: Context
) {
    suspend operator fun invoke() {
        viewModel.contactsLiveData.value = 
            withContext(Dispatchers.Default) { 
                context.loadUserContacts() 
            }
    }
}
