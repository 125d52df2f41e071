/*
 * Holds one contact's id, name, number and picture; only isUser can change after creation.
 */
package app.model

import android.graphics.drawable.Drawable

data class Contact(
    val contactId: Int? = null,
    val name: String? = null,
    val number: String? = null,
    val drawable: Drawable? = null,
    var isUser: Boolean = false,
)
