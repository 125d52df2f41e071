package app.display

import android.content.Context
import android.graphics.Point

/** Screen size and dp conversion from the context's display metrics. */
object DisplayUtils {
    fun getScreenSize(context: Context): Point =
        context.resources.displayMetrics.let { Point(it.widthPixels, it.heightPixels) }

    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density).toInt()
}
