package app.util

// Stored preference values are text; these read them as numbers (null when unparsable).
fun String.parseIntOrNull(): Int? = toIntOrNull()
fun String.parseLongOrNull(): Long? = toLongOrNull()
