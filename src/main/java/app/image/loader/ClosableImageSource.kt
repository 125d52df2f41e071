/*
 * An ImageSource that opens its BufferedSource lazily from provider on first request, hands back
 * that same instance afterwards, and refuses access once closed.
 */
package app.image.loader

import app.image.metadata.ImageMetadata
import app.image.util.closeQuietly
import okio.BufferedSource

internal class ClosableImageSource(
    private var source: BufferedSource?,
    private val provider: () -> BufferedSource,
    private val imageMetadata: ImageMetadata,
) : ImageSource() {

    /**
     * Never reset, so after close every getSource call fails with IllegalStateException.
     */
    private var closed = false

    /**
     * Synchronized with close, so concurrent callers cannot both invoke provider or race a close.
     */
    @Synchronized
    override fun getSource(): BufferedSource {
        check(!closed) { "closed" }
        return source ?: provider().also { source = it }
    }

    @Synchronized
    override fun close() {
        closed = true
        // Only a source that was actually opened is closed; one never requested stays unopened.
        source?.closeQuietly()
    }
    override fun metadata(): ImageMetadata = imageMetadata
}
