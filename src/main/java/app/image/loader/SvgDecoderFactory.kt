/*
 * Decides whether a request can use the SVG decode path: an "image/svg+xml" mime type is accepted
 * at once, otherwise the content must start with IMAGE_SIGNATURE and hold SVG_SIGNATURE within its
 * first 1024 bytes. On acceptance it returns a BasicDecodeFetcher carrying allowSvg, otherwise
 * null.
 */
package app.image.loader

import app.image.fetch.ImageRequest
import installation.Options

internal class SvgDecoderFactory(
    private val allowSvg: Boolean = true,
) : TransformationFactory {

    override fun createTransformation(
        request: ImageRequest,
        options: Options,
    ): SuspendTransformation? {
        val isSvg = request.mimeType == "image/svg+xml"
        val requestedSource = request.source
        if (!isSvg) {
            val source = requestedSource.getSource()
            if (!source.rangeEquals(0, IMAGE_SIGNATURE)) return null
            // search the first 1024 bytes for SVG_SIGNATURE
            val bytes = SVG_SIGNATURE
            require(bytes.size > 0) { "bytes is empty" }
            val firstByte = bytes[0]
            // The end index is exclusive and leaves room for the whole signature: a 4-byte
            // signature gives toIndex 1020, so a match starts at 1019 at most and ends by byte
            // 1023.
            val toIndex = 1024L - bytes.size
            var fromIndex = 0L
            var offset: Long
            while (true) {
                if (fromIndex >= toIndex) {
                    offset = -1L
                    break
                }
                // Finds the next occurrence of the first signature byte, then checks the full
                // signature there; on a mismatch the search resumes one byte later.
                offset = source.indexOf(firstByte, fromIndex, toIndex)
                if (offset == -1L || source.rangeEquals(offset, bytes)) break
                fromIndex = offset + 1L
            }
            // Returning null means no SVG transformation is offered for this request.
            if (offset == -1L) return null
        }
        return BasicDecodeFetcher(requestedSource, options, allowSvg)
    }

    /**
     * Equality and hashCode both depend only on allowSvg, so two factories with the same flag are
     * interchangeable.
     */
    override fun equals(other: Any?): Boolean = this === other || other is SvgDecoderFactory && allowSvg == other.allowSvg

    override fun hashCode(): Int {
        return allowSvg.hashCode()
    }
}
