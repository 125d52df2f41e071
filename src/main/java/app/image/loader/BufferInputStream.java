/*
 * Adapts either an InputStream or a ByteBuffer to the InputStream API, and the mode field (0 for a
 * stream, 1 for a buffer) picks the branch in every method. In stream mode most calls pass
 * straight through, and markPosition holds what available() reports: a large starting value that
 * drops to 0 once a read returns -1. In buffer mode, reads, skips and available() work on the
 * buffer's position and remaining count, and mark and reset save and restore that position.
 */
package app.image.loader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class BufferInputStream extends InputStream {
    public final int mode;
    public final Object source;
    public int markPosition;

    public BufferInputStream(InputStream inputStream) {
        super();
        this.mode = 0;
        this.source = inputStream;
        this.markPosition = 1073741824;
    }

    /**
     * Saves the buffer's current position. readLimit is ignored because the whole buffer stays
     * readable.
     */
    private final synchronized void setMarkPosition(int readLimit) {
        this.markPosition = ((ByteBuffer) this.source).position();
    }

    @Override
    public final int available() {
        int remaining;
        switch (this.mode) {
            case 0:
                // In stream mode this is the stored number, not a count from the wrapped stream.
                remaining = this.markPosition;
                return remaining;
            default:
                remaining = ((ByteBuffer) this.source).remaining();
                return remaining;
        }
    }

    @Override
    public void close() throws IOException {
        switch (this.mode) {
            case 0:
                ((InputStream) this.source).close();
                return;
            default:
                super.close();
                return;
        }
    }

    /**
     * Only buffer mode records a mark. Stream mode keeps InputStream's default mark, which records
     * nothing, and markSupported() stays false there, so reset() in stream mode throws
     * IOException.
     */
    @Override
    public void mark(int readLimit) {
        switch (this.mode) {
            case 1:
                setMarkPosition(readLimit);
                return;
            default:
                super.mark(readLimit);
                return;
        }
    }

    @Override
    public boolean markSupported() {
        boolean markSupported;
        switch (this.mode) {
            case 1:
                markSupported = true;
                return markSupported;
            default:
                markSupported = super.markSupported();
                return markSupported;
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        switch (this.mode) {
            case 0:
                int read = ((InputStream) this.source).read(buffer);
                if (read == -1) {
                    this.markPosition = 0;
                }
                return read;
            default:
                // InputStream's read(byte[]) forwards to read(buffer, 0, buffer.length), so buffer
                // mode ends up in the three-argument read below.
                return super.read(buffer);
        }
    }

    private final synchronized void resetToMark() throws IOException {
        // -1 means no mark has been set; buffer mode starts with that value, so reset() before
        // mark() throws.
        if (this.markPosition != -1) {
            ((Buffer) (ByteBuffer) this.source).position(this.markPosition);
            return;
        }
        throw new IOException("Cannot reset to unset mark position");
    }

    @Override
    public void reset() throws IOException {
        switch (this.mode) {
            case 1:
                resetToMark();
                return;
            default:
                super.reset();
                return;
        }
    }

    @Override
    public final long skip(long count) throws IOException {
        switch (this.mode) {
            case 0:
                return ((InputStream) this.source).skip(count);
            default:
                ByteBuffer byteBuffer = (ByteBuffer) this.source;
                if (!byteBuffer.hasRemaining()) {
                    return 0L;
                }
                // Skips at most what remains: with 10 bytes left, skip(25) advances the position
                // by 10 and returns 10.
                long min = Math.min(count, byteBuffer.remaining());
                ((Buffer) byteBuffer).position((int) (byteBuffer.position() + min));
                return min;
        }
    }

    public BufferInputStream(ByteBuffer byteBuffer) {
        super();
        this.mode = 1;
        this.markPosition = -1;
        this.source = byteBuffer;
    }

    @Override
    public final int read() throws IOException {
        switch (this.mode) {
            case 0:
                int read = ((InputStream) this.source).read();
                if (read == -1) {
                    this.markPosition = 0;
                }
                return read;
            default:
                ByteBuffer byteBuffer = (ByteBuffer) this.source;
                // Masking with 255 turns a signed byte into 0..255, so a byte 0xFF reads as 255
                // and not as -1, which would mean end of stream.
                return !byteBuffer.hasRemaining() ? -1 : byteBuffer.get() & 255;
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        switch (this.mode) {
            case 0:
                int read = ((InputStream) this.source).read(buffer, offset, length);
                if (read == -1) {
                    this.markPosition = 0;
                }
                return read;
            default:
                ByteBuffer byteBuffer = (ByteBuffer) this.source;
                if (!byteBuffer.hasRemaining()) {
                    return -1;
                }
                // Copies at most the remaining bytes: with 3 left and length 8, it fills
                // buffer[offset] through buffer[offset + 2] and returns 3.
                int min = Math.min(length, byteBuffer.remaining());
                byteBuffer.get(buffer, offset, min);
                return min;
        }
    }
}
