/*
 * Reads rows from the contacts data table, sorted by display name, and turns each row carrying a
 * phone number into a Contact with a normalized number and an optional photo drawable. Rows are
 * filtered twice: the query restricts MIME types, then the loop drops rows whose number holds '@'
 * or '.'. An exception stops reading but keeps the rows gathered so far, and the result keeps only
 * the first contact for each normalized number.
 */
package app.media

import android.content.Context
import android.graphics.drawable.Drawable
import android.provider.ContactsContract
import androidx.core.net.toUri
import app.model.Contact

fun Context.loadUserContacts(): List<Contact> {
    val projection = arrayOf(
        ContactsContract.Data.CONTACT_ID,
        ContactsContract.Data.HAS_PHONE_NUMBER,
        ContactsContract.Data.DISPLAY_NAME,
        ContactsContract.CommonDataKinds.Phone.NUMBER,
        ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
        ContactsContract.Data.MIMETYPE,
    )

    // The three OR-ed placeholders bind positionally to the three entries of selectionArgs.
    val selection = ContactsContract.Data.MIMETYPE + " = ? OR " +
            ContactsContract.Data.MIMETYPE + " = ? OR " +
            ContactsContract.Data.MIMETYPE + " = ?"

    val selectionArgs = arrayOf(
        "%@%",
        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
    )
    val list: MutableList<Contact> = ArrayList()
    try {
        val query = contentResolver?.query(
            ContactsContract.Data.CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            ContactsContract.Data.DISPLAY_NAME
        )
        query?.use { cursor ->
            while (cursor.moveToNext()) {
                val hasPhone =
                    cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.HAS_PHONE_NUMBER))
                val contactId =
                    cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID))
                val name = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME))
                val number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))

                val photoUri = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI))
                    ?.toUri()
                // The photo is opened and decoded for every row, including rows the filter below
                // then discards.
                val photoInStream = photoUri?.let { contentResolver.openInputStream(photoUri) }
                val image = photoInStream.use { Drawable.createFromStream(it, "src") }
                // Only phone numbers are kept; e-mail addresses and other data rows are skipped
                if (hasPhone > 0 && number != null && !number.contains(
                        "@"
                    )
                    && !number.contains(".")
                ) {
                    // The prefix is stripped only when it leads the string, before spaces go; for
                    // example "+88 (017) 11-22 33" becomes "017112233".
                    list.add(Contact(
                        contactId,
                        name,
                        number.removePrefix("+88").replace("(", "").replace(")", "")
                            .replace("-", "").replace(" ", ""),
                        image,
                        false
                    ))
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    list.logWithTag("userContacts")
    // The log above is written before deduplication, so it can list the same number more than
    // once.
    return list.distinctBy { it.number }
}
