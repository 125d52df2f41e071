/*
 * Fixed set of four image MIME types, built once when the class loads. LinkedHashSet keeps them in
 * insertion order, with image/jpeg first.
 */
package app.image.loader;

import java.util.LinkedHashSet;

public abstract class ImageMimeTypes {
    public static final LinkedHashSet supportedMimeTypes;

    static {
        String[] elements = {"image/jpeg", "image/webp", "image/heic", "image/heif"};
        LinkedHashSet linkedHashSet = new LinkedHashSet(D6.l_2.L(4));
        for (int i = 0; i < 4; i++) {
            linkedHashSet.add(elements[i]);
        }
        supportedMimeTypes = linkedHashSet;
    }
}
