/*
 * Keeps the items whose lower-cased name contains the keyword.
 */
package app.main.jobs

import app.model.ContactItem

class FilterEntriesByKeyword(
    private val items: List<ContactItem>,
    private val keyword: String
) {

    suspend operator fun invoke(): List<ContactItem> {

        val filteredContacts = items.filter { contact ->
            val nameKey = contact.name?.lowercase()
            // A null name makes this false, so that item is dropped; an empty keyword matches
            // every named item.
            nameKey?.contains(keyword) == true
        }
        return filteredContacts
    }
    }
