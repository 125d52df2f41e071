/*
 * A zero-argument lambda over a FileStorage whose index picks the job: index 0 produces the
 * storage's path and rejects relative ones, and any other index removes that path's text from the
 * shared activePaths under the lock.
 */
package app.storage

import androidx.lifecycle.f0_2
import app.fs.FilePath
import app.paths.PathRoots
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class StorageLambda(val storage: FileStorage, index: Int): Lambda<Any?>(0), Function0<Any?> {

    val index = index

    override fun invoke(): Any? {
        return when (index) {
            0 -> {
                val value = storage.serializer.invoke()

                // A rootLength of -1 means the path has no root; error throws
                // IllegalStateException naming the producer and the value.
                if (PathRoots.rootLength((value as FilePath)) == -1) error("OkioStorage requires absolute paths, but did not get an absolute path from producePath = ${storage.serializer}, instead got $value")

                f0_2.o(value.bytes.utf8(), true)
            }
            else -> {
                // Releases this storage's path from the set of active files
                synchronized(FileStorage.lock) {
                    // The path text is the same string that index 0 converts, so it matches the
                    // stored entry.
                    FileStorage.activePaths.remove((storage.fileHolder.value as FilePath).bytes.utf8())
                }
                Unit
            }
        }
    }
}
