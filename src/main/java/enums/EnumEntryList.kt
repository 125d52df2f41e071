/*
 * Exposes an enum's constants array as a read-only list. Lookups use each constant's ordinal as
 * its index, so they only find constants whose array position equals their ordinal.
 */
package enums

import java.io.Serializable
import kotlin.collections.AbstractList
import kotlin.enums.EnumEntries

class EnumEntryList<T : Enum<T>>(val entries: Array<T>) : AbstractList<T>(), EnumEntries<T>, Serializable {

    override val size: Int
        get() = entries.size

    override operator fun contains(element: T): Boolean {
        // Enums don't have `equals` overridden, so the comparison is effectively a reference comparison.
        return entries.getOrNull(element.ordinal) === element
    }

    override fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        // For entries [A, B, C], C has ordinal 2 and entries[2] is C, giving 2.
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    override fun lastIndexOf(element: T): Int {
        // Each constant can occupy only its ordinal slot, so its first and last index are the
        // same.
        return indexOf(element)
    }
}
