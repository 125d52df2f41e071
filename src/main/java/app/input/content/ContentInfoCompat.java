/*
 * Interface over content committed by an input method; ContentInfoApi25 implements it with the
 * platform InputContentInfo.
 */
package app.input.content;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentInfoCompat {
    ClipDescription getDescription();

    Uri getContentUri();

    Object unwrap();

    void requestPermission();

    Uri getLinkUri();
}
