/*
 * Pairs a bitmap with string extras and compares by both; hashCode is 31 times the bitmap's hash
 * plus the extras' hash, matching equals.
 */
package app.imagecache

import android.graphics.Bitmap

class CacheValue(
    val bitmap: Bitmap,
    val extras: Map<String, String>,
) {
    override fun equals(other: Any?): Boolean =
        this === other ||
            (other is CacheValue && bitmap == other.bitmap && extras == other.extras)

    override fun hashCode(): Int = 31 * bitmap.hashCode() + extras.hashCode()

    override fun toString(): String = "Value(bitmap=$bitmap, extras=$extras)"
}
