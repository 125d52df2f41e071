/*
 * Decodes the bytes at a URL into a Drawable and passes it, or null on any exception, to a
 * callback on the main thread.
 */
package app.media

import android.graphics.drawable.Drawable
import java.io.InputStream
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadDrawableFromUrl(urlString: String, callback: (Drawable?) -> Unit) {
    try {
        // The download itself runs on the caller's dispatcher.
        val inputStream: InputStream = URL(urlString).openStream()
        val drawable = inputStream.use { Drawable.createFromStream(it, "dp") }
        withContext(Dispatchers.Main) {
            callback(drawable)
        }
    } catch (throwable: Exception) {
        loge { "getDrawable: $throwable" }
        withContext(Dispatchers.Main) {
            callback(null)
        }
    }
}
