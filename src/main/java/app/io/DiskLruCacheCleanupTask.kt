/*
 * Runs the cache's maintenance while holding the cache's lock. It reprocesses the journal and
 * rebuilds it once 2000 or more redundant operations have piled up. Each step turns an IOException
 * into a flag instead of throwing, and nothing runs before initialization or after close.
 */
package app.io

import okio.blackholeSink
import okio.buffer
import java.io.IOException

class DiskLruCacheCleanupTask(private val cache: DiskLruCache) {
     suspend operator fun invoke() {
        synchronized(cache) {
            if (!cache.initialized || cache.closed) return

            try {
                cache.processJournal()
            } catch (_: IOException) {
                cache.hasJournalError = true
            }

            try {
                if (cache.redundantOpCount >= 2000) cache.rebuildJournal()
            } catch (_: IOException) {
                cache.rebuildFailed = true
                // Writes are discarded from now on.
                with(cache) {
                    journalWriter = blackholeSink()
                        .buffer()
                }
            }
        }
    }
}
