/*
 * Ties a file system to a path producer; fileHolder wraps StorageLambda index 0, which produces
 * and checks the path.
 */
package app.storage

import androidx.lifecycle.f0_2
import app.fs.BaseFileSystem
import app.fs.FilePath
import app.fs.FileSystem
import app.lazy.Logger
import app.producer.PathProducer
import app.store.flow.FileCoordinator
import java.util.LinkedHashSet
import kotlin.jvm.functions.Function2

class FileStorage(val fileSystem: FileSystem, val serializer: PathProducer) {

    companion object {
        /**
         * Companion state is shared by every FileStorage; activePaths must only be changed while
         * holding lock.
         */
        val activePaths = LinkedHashSet<Any?>()
        val lock = f0_2()
    }

    val keyMapper: Function2<FilePath, BaseFileSystem, FileCoordinator> = FileNameMapper.instance
    val fileHolder = Logger(StorageLambda(this, 0))

}
