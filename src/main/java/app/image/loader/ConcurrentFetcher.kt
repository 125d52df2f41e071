/*
 * Runs a decode through DecodeStep, built from this fetcher and 1, while holding a semaphore
 * permit, so the number of decodes sharing one limiter that run at once never exceeds its permits.
 */
package app.image.loader

import app.image.decode.DecodeStep
import installation.Options
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore
import kotlin.coroutines.EmptyCoroutineContext

internal class ConcurrentFetcher(
    val imageSource: ImageSource,
    val options: Options,
    val limiter: Semaphore,
    val scope: ExifOrientationPolicy,
) : SuspendTransformation {

    override suspend fun transform(): MemoryCacheEntry {
        // only as many decodes as the semaphore has permits run at once
        limiter.acquire()
        // acquire sits outside the try, so a coroutine cancelled while waiting for a permit never
        // releases one it did not get, while finally returns the permit after a failed or
        // cancelled decode.
        return try {
            runInterruptible(EmptyCoroutineContext, DecodeStep(this, 1)) as MemoryCacheEntry
        } finally {
            limiter.release()
        }
    }
}
