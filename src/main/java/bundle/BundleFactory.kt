package bundle

import android.os.Bundle

/** androidx.core's bundleOf under the names its callers use. */
object BundleFactory {
    fun of(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)
}
