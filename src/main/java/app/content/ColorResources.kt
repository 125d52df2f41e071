package app.content

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** ContextCompat's color lookup. */
object ColorResources {
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)
}

/** ContextCompat's drawable lookup. */
object DrawableUtils {
    fun getDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)
}
