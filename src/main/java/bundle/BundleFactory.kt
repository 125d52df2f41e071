package bundle

import android.os.Bundle

/** androidx.core's bundleOf under the names its callers use. */
object BundleFactory {
    fun build(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)

    fun create(vararg pairs: Pair<String, Any?>): Bundle = build(*pairs)

    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = build(*pairs)

    fun of(vararg pairs: Pair<String, Any?>): Bundle = build(*pairs)
}
