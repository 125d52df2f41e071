/*
 * Three EXIF orientation policies; each ConcurrentFetcher is given one.
 */
package app.image.loader;

public enum ExifOrientationPolicy {
    IGNORE,
    RESPECT_PERFORMANCE,
    RESPECT_ALL
}
