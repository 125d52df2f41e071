package app.cache.key

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import app.ui.Options

/**
 * Keys android.resource URIs by URI plus night-mode bits; every other URI keys by its string
 * alone.
 */
internal class ResourceUriKeyer : CacheKeyer<Uri> {
    override fun key(data: Uri, options: Options): String? {
        // Resource URIs can resolve to different content depending on night mode.
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            "$data-${options.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK}"
        } else {
            data.toString()
        }
    }
}
