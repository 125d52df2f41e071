/*
 * Each function delegates in one line and keeps no state.
 */
package util

import android.content.Context
import androidx.core.text.HtmlCompat
import app.media.loadCircleBitmap
import app.media.log
import app.media.logJson
import app.media.mapToBundle

// The push classes' names for the app.media helpers.

fun Map<String, String>.toBundle() = mapToBundle(this)

fun String.toImageBitmap(context: Context) = loadCircleBitmap(this, context)

/**
 * FROM_HTML_MODE_LEGACY separates block-level elements with two newlines, as fromHtml did before
 * Android N.
 */
fun String.stringHtmlDeserialization() = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

fun logObject(value: Any?) = value.logJson()

fun logData(value: Any?, tag: String) = value.log(tag)
