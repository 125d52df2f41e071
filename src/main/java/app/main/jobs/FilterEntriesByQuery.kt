/*
 * Filters the items down to those whose lower-cased name contains the query.
 */
package app.main.jobs

import app.model.ContactItem

class FilterEntriesByQuery(
    val items: List<ContactItem>,
    val query: String
) {

    suspend operator fun invoke(): List<ContactItem> {

        val filteredContacts = items.filter { contact ->
            val nameKey = contact.name?.lowercase()
            // A null name fails the == true test.
            nameKey?.contains(query) == true
        }
        return filteredContacts
    }
    }
