package toast

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.Toast

/** The app's toasts: the message, shown long when asked. */
object CustomToast {
    fun create(context: Context, message: String?, icon: Drawable?, background: Int, textColor: Int, gravity: Int, long: Boolean): Toast =
        Toast.makeText(context, message, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
}
