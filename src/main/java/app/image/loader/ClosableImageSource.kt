package app.image.loader

import app.image.metadata.ImageMetadata
import app.image.util.closeQuietly
import okio.BufferedSource

internal class ClosableImageSource(
    private val source: BufferedSource?,
    private val proovider: () -> BufferedSource,
    private val keyCache: ImageMetadata,
) : ImageSource() {

    private var closed = false

    @Synchronized
    override fun getSource(): BufferedSource {
        check(!closed) { "closed" }
        return source ?: throw NullPointerException()
    }

    @Synchronized
    override fun close() {
        closed = true
        source?.closeQuietly()
    }
    override fun metadata(): ImageMetadata = keyCache
}
