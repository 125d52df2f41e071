/*
 * Loads the device contacts on the default dispatcher, drops those whose number equals the current
 * user's phone, and sets the remaining list as the view model's vendor list.
 */
package app.main.jobs

import android.content.Context
import app.media.loadUserContacts
import app.model.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContactFilter(
    private val viewModel: HomeViewModel,
    private val context: Context,
) {
    suspend fun filter() {
        val contacts = withContext(Dispatchers.Default) {
            context.loadUserContacts()
        }
        // If the user LiveData holds no value, the compared phone is null, so only contacts with a
        // null number are dropped.
        viewModel.vendorListLiveData.value = contacts
            .filter { it.number != viewModel.userLiveData.value?.phone } as ArrayList<Contact>?
    }
}
