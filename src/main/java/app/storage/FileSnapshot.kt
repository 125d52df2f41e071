/*
 * A read scope over one file that parses it with PreferencesReader through a buffered source and
 * refuses to read once it is closed; a missing file gives a default value instead of an error.
 */
package app.storage

import app.buffer.Buffers
import app.fs.FilePath
import app.fs.FileSystem
import app.preferences.PreferencesReader
import app.store.flow.ReadScope
import java.io.FileNotFoundException

open class FileSnapshot(val fileSystem: FileSystem, val path: FilePath): ReadScope {

    /**
     * The flag is atomic, so close and reads on other threads see the same state.
     */
    val closeState = CloseFlag()

    override fun close() {
        // Only the flag is set: each read opens and closes its own source through use, so nothing
        // stays open between reads.
        closeState.closed.set(true)
    }

    open suspend fun readSuspending(): Any? {
        if (closeState.closed.get()) throw IllegalStateException("This scope has already been closed.")

        try {
            return Buffers.buffer(fileSystem.source(path)).use { bufferedSource -> PreferencesReader.instance.read(bufferedSource) }
        } catch (e: FileNotFoundException) {
            // If the file exists, the not-found error had another cause and is rethrown.
            if (fileSystem.exists(path)) throw e

            // A missing file yields the default value
            return com.bumptech.glide.d_2.e()
        }
    }
}
