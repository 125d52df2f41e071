/*
 * Closeable image input that exposes metadata and a y7.k_2 source; DiskImageSource implements it.
 */
package app.image.loader;

import java.io.Closeable;

public abstract class ImageSource implements Closeable {
    public abstract E2.a_2 getMetadata();

    public abstract y7.k_2 getSource();
}
