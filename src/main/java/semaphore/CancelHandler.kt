package semaphore

import semaphore.c_2
import semaphore.d_2

/**
 * Invoked with the cancellation cause; e is never read, so every cause takes the same path.
 */
internal class CancelHandler(val segment: d_2, val owner: c_2, val kind: Int) : (Throwable) -> Unit {
    // Kind 0 only releases; any other kind first clears the updater's slot, then releases.
    public override fun invoke(e: Throwable) {
        when(kind) {
            0 -> {
                owner::class.java
                segment.f(null)
            }
            else -> {
                owner::class.java
                d_2.h.set(segment, null)
                segment.f(null)
            }
        }
    }
}
