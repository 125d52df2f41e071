/*
 * Value pair of a bitmap drawable and a preview flag; two entries are equal only when both parts
 * match.
 */
package app.image.loader;

import android.graphics.drawable.BitmapDrawable;

public final class MemoryCacheEntry {
    public final BitmapDrawable drawable;
    public final boolean isPreview;

    public MemoryCacheEntry(BitmapDrawable bitmapDrawable, boolean isPreview) {
        this.drawable = bitmapDrawable;
        this.isPreview = isPreview;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MemoryCacheEntry)) {
            return false;
        }
        MemoryCacheEntry memoryCacheEntry = (MemoryCacheEntry) obj;
        return this.drawable.equals(memoryCacheEntry.drawable) && this.isPreview == memoryCacheEntry.isPreview;
    }

    @Override
    public final int hashCode() {
        // 31 times the drawable's hash plus the flag's Boolean hash (1231 for true, 1237 for
        // false). For example, drawable hash 2 with isPreview true gives 62 + 1231 = 1293.
        int hashCode = this.drawable.hashCode() * 31;
        return (this.isPreview ? 1231 : 1237) + hashCode;
    }
}
