/*
 * Supplies values derived from a context on demand as a Function0, chosen by kind. Kinds 0 and 1
 * both return the app's cache directory, and any other kind returns a SharedPreferences instance.
 */
package app.image.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.File;

import kotlin.jvm.functions.Function0;

public final class ContextProvider implements Function0 {
    public final int kind;
    public final Context context;

    public ContextProvider(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        Context context = this.context;
        switch (this.kind) {
            case 0:
                Bitmap.Config config = i1.g_2.a;
                File cacheDir = context.getCacheDir();
                // mkdirs recreates the directory if it has been removed. A null cache directory is
                // thrown as IllegalStateException instead of being returned.
                if (cacheDir != null) {
                    cacheDir.mkdirs();
                    return cacheDir;
                }
                throw new IllegalStateException("cacheDir == null");
            case 1:
                Bitmap.Config config2 = i1.g_2.a;
                File cacheDir2 = context.getCacheDir();
                if (cacheDir2 != null) {
                    cacheDir2.mkdirs();
                    return cacheDir2;
                }
                throw new IllegalStateException("cacheDir == null");
            default:
                Resources resources = context.getResources();
                // preferences file name comes from a string resource
                return context.getSharedPreferences(resources != null ? resources.getString(2132082734) : null, 0);
        }
    }
}
