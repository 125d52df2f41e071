/*
 * Narrows the items to those whose name, lower-cased, contains the text.
 */
package app.main.jobs

import app.model.ContactItem

class FilterEntriesByText(
    private val items: List<ContactItem>,
    private val text: String
) {
    suspend operator fun invoke(): List<ContactItem> {

        val filteredContacts = items.filter { item ->
            val nameKey = item.name?.lowercase()
            // For text "ann", a name "Joanna" matches; a null name never does.
            nameKey?.contains(text) == true
        }

        return filteredContacts
    }
    }
