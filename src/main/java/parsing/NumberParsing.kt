package parsing

/** Number parsing that gives null for text that is not a number. */
object NumberParsing {
    fun parseInt(text: String): Int? = text.toIntOrNull()

    fun parseDouble(text: String): Double? = text.toDoubleOrNull()
}
