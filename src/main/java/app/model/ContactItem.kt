package app.model

/** The name the contact search jobs give Contact. */
typealias ContactItem = Contact
