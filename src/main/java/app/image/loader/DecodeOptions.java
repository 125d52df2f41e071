/*
 * Immutable pair of a maximum size and an enabled flag; DEFAULT has size 0 and is disabled.
 */
package app.image.loader;

public final class DecodeOptions {
    public static final DecodeOptions DEFAULT = new DecodeOptions(0, false);
    public final boolean isEnabled;
    public final int maxSize;

    public DecodeOptions(int maxSize, boolean isEnabled) {
        this.isEnabled = isEnabled;
        this.maxSize = maxSize;
    }
}
