/*
 * Wraps an input connection so that content committed by an input method reaches a listener before
 * the wrapped connection sees it. commitContent turns the platform info into a ContentInfoApi25 on
 * API 25 and later, wraps it in s1.c_2, and offers it to the listener. The wrapped connection gets
 * the original call only when the listener returns false.
 */
package app.input.content;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentCommitConnection extends InputConnectionWrapper {
    public final E3.a_2 commitListener;

    public ContentCommitConnection(InputConnection inputConnection, E3.a_2 commitListener) {
        super(inputConnection, false);
        this.commitListener = commitListener;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
        ContentInfoCompat contentInfoCompat;
        // Below API 25, or when the info is null, the listener receives null in place of wrapped
        // info.
        if (inputContentInfo == null) {
            contentInfoCompat = null;
        } else if (Build.VERSION.SDK_INT >= 25) {
            contentInfoCompat = new ContentInfoApi25(inputContentInfo);
        } else {
            contentInfoCompat = null;
        }
        s1.c_2 wrappedInfo = contentInfoCompat != null ? new s1.c_2(contentInfoCompat, 25) : null;
        return this.commitListener.f(wrappedInfo, flags, bundle) || super.commitContent(inputContentInfo, flags, bundle);
    }
}
