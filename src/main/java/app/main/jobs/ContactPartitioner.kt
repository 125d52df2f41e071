/*
 * Splits contacts into app users and the rest by looking up each number in the list held by a
 * success result, and sets each contact's isUser flag on the way.
 */
package app.main.jobs

import app.media.SuccessResult
import app.model.Contact

class ContactPartitioner(
    private val contacts: ArrayList<Contact>,
    private val validNumbers: SuccessResult,
) {
    fun partition(): Pair<ArrayList<Contact>, ArrayList<Contact>> {
        val appContacts = ArrayList<Contact>()
        val localContacts = ArrayList<Contact>()
        contacts.forEach { contact ->
            val isAppUser = (validNumbers.data as List<*>).find { contact.number == it } != null
            contact.isUser = isAppUser
            if (isAppUser) appContacts.add(contact) else localContacts.add(contact)
        }
        return Pair(appContacts, localContacts)
    }
}
