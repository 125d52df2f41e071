/*
 * Collects sequences into lists, declares B, which always throws, and builds a negated filter over
 * a transforming sequence.
 */
@file:JvmMultifileClass
@file:JvmName("SequencesKt")

package kotlin.sequences

/**
 * Walks the iterator once, so one-shot sequences are used up. Empty input returns emptyList(), and
 * a single element returns listOf(element). Only two or more elements allocate an ArrayList.
 */
public fun <T> Sequence<T>.toList(): List<T> {
    val iterator = iterator()
    if (!iterator.hasNext()) {
        return emptyList()
    }
    val element = iterator.next()
    if (!iterator.hasNext()) {
        return listOf(element)
    }
    val list = ArrayList<T>()
    list.add(element)
    while (iterator.hasNext()) {
        list.add(iterator.next())
    }
    return list
}

// Always throws NullPointerException.
public fun B(): ArrayList<Any?> {
    ArrayList<Any?>()
    throw NullPointerException()
}

internal fun <T, R> TransformingSequence<T, R>.filterNot(predicate: (R) -> Boolean): FilteringSequence<R> {
    // The false flag keeps the elements for which predicate returns false.
    return FilteringSequence(this, false, predicate)
}
