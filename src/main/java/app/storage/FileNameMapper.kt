/*
 * A stateless two-argument lambda, shared through one companion instance, that builds a
 * FileCoordinator from the path's UTF-8 text.
 */
package app.storage

import androidx.lifecycle.f0_2
import app.fs.BaseFileSystem
import app.fs.FilePath
import app.store.flow.FileCoordinator
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class FileNameMapper : Lambda<FileCoordinator>(2), Function2<FilePath, BaseFileSystem, FileCoordinator> {
    override fun invoke(path: FilePath, fileSystem: BaseFileSystem): FileCoordinator {
        // The path is turned into text, passed through f0_2.o with true, and turned back into text
        // for the coordinator.
        return FileCoordinator(f0_2.o(path.bytes.utf8(), true).bytes.utf8());
    }

    companion object {
        val instance = FileNameMapper()
    }
}
