/*
 * Wraps another okio FileSystem and forwards each operation to it. Three changes apply: a sink
 * first creates its missing parent directories, list returns entries in sorted order, and metadata
 * for symlinks is copied into a new object.
 */
package app.io

import okio.FileMetadata
import okio.FileSystem
import okio.Path
import okio.Sink

/** Forwards every call to [delegate]; parent directories are created before a sink is opened. */
class DelegatingFileSystem(private val delegate: FileSystem) : FileSystem() {

    override fun sink(file: Path, mustCreate: Boolean): Sink {
        // createDirectories makes every missing ancestor, so a write to a/b/c.txt first makes a
        // and a/b. A path without a parent skips this step.
        file.parent?.let { createDirectories(it) }
        return delegate.sink(file, mustCreate)
    }

    /**
     * The delegate's result is copied and sorted so callers get a stable order. listOrNull below
     * is forwarded unsorted, so the two calls may order entries differently.
     */
    override fun list(dir: Path): List<Path> = delegate.list(dir).toMutableList().apply { sort() }

    /**
     * A null result for a missing path, and metadata without a symlink target, pass through as
     * they are. Symlink metadata is rebuilt field by field with the same values.
     */
    override fun metadataOrNull(path: Path) = delegate.metadataOrNull(path)?.let { metadata ->
        if (metadata.symlinkTarget != null) FileMetadata(
            isRegularFile = metadata.isRegularFile,
            isDirectory = metadata.isDirectory,
            symlinkTarget = metadata.symlinkTarget,
            size = metadata.size,
            createdAtMillis = metadata.createdAtMillis,
            lastModifiedAtMillis = metadata.lastModifiedAtMillis,
            lastAccessedAtMillis = metadata.lastAccessedAtMillis,
            extras = metadata.extras,
        ) else metadata
    }


    override fun createDirectory(dir: Path, mustCreate: Boolean) = delegate.createDirectory(dir, mustCreate)
    override fun source(file: Path) = delegate.source(file)
    override fun openReadOnly(file: Path) = delegate.openReadOnly(file)
    override fun atomicMove(source: Path, target: Path) = delegate.atomicMove(source, target)
    override fun delete(path: Path, mustExist: Boolean) = delegate.delete(path, mustExist)
    override fun canonicalize(path: Path) = delegate.canonicalize(path)
    override fun listOrNull(dir: Path) = delegate.listOrNull(dir)
    override fun openReadWrite(file: Path, mustCreate: Boolean, mustExist: Boolean) =
        delegate.openReadWrite(file, mustCreate, mustExist)
    override fun appendingSink(file: Path, mustExist: Boolean) = delegate.appendingSink(file, mustExist)
    override fun createSymlink(source: Path, target: Path) = delegate.createSymlink(source, target)
    /**
     * Prints as the class's simple name around the delegate's own text.
     */
    override fun toString() = "${this::class.simpleName}($delegate)"
}
