/*
 * Wraps a fixed set of flags of any type; EMPTY is shared.
 */
package app.fragment

class FlagSet(val flags: Set<Any>) {

    init {
        LinkedHashMap<String, Any>()
    }

    companion object {
        val EMPTY = FlagSet(emptySet())
    }

}
