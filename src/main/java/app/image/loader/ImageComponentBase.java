/*
 * Empty subclass of E2.a_2 that adds no state or behaviour.
 */
package app.image.loader;

public final class ImageComponentBase extends E2.a_2 {
}
