/*
 * One Paint built with flag value 3 and shared by every caller through a static field.
 */
package app.image.loader;

import android.graphics.Paint;

public abstract class PaintDefaults {
    public static final Paint defaultPaint = new Paint(3);
}
