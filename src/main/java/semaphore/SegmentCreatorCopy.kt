/*
 * Creates a SemaphoreSegment for a given id and predecessor, always passing 0 as the third
 * argument; instance holds a shared creator.
 */
package semaphore

import semaphore.j_2
import kotlinx.coroutines.sync.SemaphoreSegment

internal class SegmentCreatorCopy : (Long, SemaphoreSegment?) -> SemaphoreSegment {

    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment {
        val size = j_2.a
        return SemaphoreSegment(id, prev, 0)
    }

    companion object {
        val instance = SegmentCreatorCopy()
    }
}
