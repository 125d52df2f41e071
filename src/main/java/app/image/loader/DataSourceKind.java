/*
 * Where a loaded image came from: memory cache, memory, disk or network.
 */
package app.image.loader;

public enum DataSourceKind {
    MEMORY_CACHE,
    MEMORY,
    DISK,
    NETWORK
}
