package net.garrobex

import java.nio.charset.Charset

class MediaType internal constructor(
  private val mediaType: String,
  /**
   * Returns the high-level media type, such as "text", "image", "audio", "video", or "application".
   */
  val type: String,
  /**
   * Returns a specific media subtype, such as "plain" or "png", "mpeg", "mp4" or "xml".
   */
  val subtype: String,
  private val parameterNamesAndValues: Array<String>
) {
  /**
   * Returns the charset of this media type, or `null` if this media type doesn't
   * specify a charset.
   */
  fun charset(): Charset? = parameter("charset")?.let {
    // Charset.forName throws IllegalArgumentException subclasses for malformed or unsupported
    // names, so an unusable charset parameter yields null instead of an exception.
    try {
      Charset.forName(it)
    } catch (ignore: IllegalArgumentException) {
      null
    }
  }

  private fun parameter(name: String): String? {
    // Parameters are stored as alternating name/value pairs.
    var i = 0
    val limit = parameterNamesAndValues.size
    while (i < limit) {
      // Names match case-insensitively. If a name occurs twice, the first pair wins.
      if (parameterNamesAndValues[i].equals(name, ignoreCase = true)) {
        return parameterNamesAndValues[i + 1]
      }
      i += 2
    }
    return null
  }

  /**
   * Equality and hash use only the full original string, so values that differ only in case or
   * spacing are unequal.
   */
  override fun equals(other: Any?): Boolean {
    return other is MediaType && other.mediaType == mediaType
  }

  override fun hashCode(): Int {
    return mediaType.hashCode()
  }

  override fun toString(): String {
    return mediaType
  }
}
