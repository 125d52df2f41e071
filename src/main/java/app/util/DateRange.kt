package app.util

/** A date range picked in a MaterialDatePicker: start and end in epoch milliseconds. */
typealias DateRange = androidx.core.util.Pair<Long, Long>
