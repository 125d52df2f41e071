/*
 * ContentInfoCompat backed by the platform InputContentInfo, added in API 25, with every method
 * delegating to the single wrapped instance.
 */
package app.input.content;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class ContentInfoApi25 implements ContentInfoCompat {
    public final InputContentInfo info;

    /**
     * Accepts any object but casts it at once, so anything other than an InputContentInfo fails
     * here with ClassCastException.
     */
    public ContentInfoApi25(Object obj) {
        this.info = (InputContentInfo) obj;
    }

    public ContentInfoApi25(Uri contentUri, ClipDescription clipDescription, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, clipDescription, linkUri);
    }

    @Override
    public final ClipDescription getDescription() {
        return this.info.getDescription();
    }

    /**
     * Returns the wrapped InputContentInfo instance itself.
     */
    @Override
    public final Object unwrap() {
        return this.info;
    }

    @Override
    public final Uri getContentUri() {
        return this.info.getContentUri();
    }

    @Override
    public final void requestPermission() {
        this.info.requestPermission();
    }

    @Override
    public final Uri getLinkUri() {
        return this.info.getLinkUri();
    }
}
