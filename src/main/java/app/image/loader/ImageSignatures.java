/*
 * Byte strings for the text "<svg" and a lone "<", built once through g0_2.p when the class loads.
 */
package app.image.loader;

import androidx.lifecycle.g0_2;

public abstract class ImageSignatures {
    public static final y7.l_2 svgSignature;
    public static final y7.l_2 tagSignature;

    static {
        y7.l_2 byteString = y7.l_2.t;
        svgSignature = g0_2.p("<svg");
        tagSignature = g0_2.p("<");
    }
}
