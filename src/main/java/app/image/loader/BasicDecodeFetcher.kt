/*
 * Decodes the requested source by running DecodeStep, built from this fetcher and 2, inside
 * runInterruptible, so cancelling the coroutine interrupts the blocking decode; SvgDecoderFactory
 * creates it.
 */
package app.image.loader

import app.image.decode.DecodeStep
import installation.Options
import kotlinx.coroutines.runInterruptible
import kotlin.coroutines.EmptyCoroutineContext

internal class BasicDecodeFetcher(
    val requestedSource: ImageSource,
    val options: Options,
    val allowSvg: Boolean,
) : SuspendTransformation {

    override suspend fun transform(): MemoryCacheEntry {
        return runInterruptible(EmptyCoroutineContext, DecodeStep(this, 2)) as MemoryCacheEntry
    }
}
