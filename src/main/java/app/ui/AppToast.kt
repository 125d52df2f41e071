package app.ui

import android.content.Context
import android.graphics.drawable.Drawable
import toast.CustomToast

/** The app's toasts under the name the login screen uses. */
typealias AppToast = CustomToast

/** A toast with only an icon; shown long when asked. */
fun AppToast.make(context: Context, message: String, icon: Drawable?, long: Boolean) =
    create(context, message, icon, 0, 0, 0, long)
