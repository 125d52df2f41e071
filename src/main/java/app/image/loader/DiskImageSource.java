/*
 * Image source backed by a file: the path is opened through the file system on the first
 * getSource() call, and that same opened source is returned afterwards. close() marks the source
 * closed, then passes the opened source and the cleanup handle, each only if present, to i1.g_2.a.
 * Both methods are synchronized, so the file cannot be opened while another thread is closing it.
 */
package app.image.loader;

import java.io.Closeable;

import y7.B_2;
import y7.E_2;

public final class DiskImageSource extends ImageSource {
    public final Closeable cleanupHandle;
    public E_2 bufferedSource;
    public final y7.p fileSystem;
    public boolean isClosed;
    public final String key;
    public final B_2 path;

    public DiskImageSource(B_2 path, y7.p fileSystem, String str, Closeable closeable) {
        this.path = path;
        this.fileSystem = fileSystem;
        this.key = str;
        this.cleanupHandle = closeable;
    }

    @Override
    public final E2.a_2 getMetadata() {
        return null;
    }

    @Override
    public final synchronized y7.k_2 getSource() {
        y7.k_2 bufferedSource;
        // Any call after close() fails here and does not reopen the file.
        if (this.isClosed) {
            throw new IllegalStateException("closed");
        }
        E_2 fileSource = this.bufferedSource;
        if (fileSource != null) {
            bufferedSource = fileSource;
        } else {
            E_2 opened = B7.b_2.b(this.fileSystem.k(this.path));
            this.bufferedSource = opened;
            bufferedSource = opened;
        }
        return bufferedSource;
    }

    @Override
    public final synchronized void close() {
        this.isClosed = true;
        E_2 fileSource = this.bufferedSource;
        if (fileSource != null) {
            i1.g_2.a(fileSource);
        }
        Closeable closeable = this.cleanupHandle;
        if (closeable != null) {
            i1.g_2.a(closeable);
        }
    }
}
