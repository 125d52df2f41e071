/*
 * One suspending transform; the Continuation parameter receives its result in the Kotlin coroutine
 * way.
 */
package app.image.loader;

import kotlin.coroutines.Continuation;

public interface SuspendTransformation {
    Object transform(Continuation continuation);
}
