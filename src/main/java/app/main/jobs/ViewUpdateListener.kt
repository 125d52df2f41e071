package app.main.jobs

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.media.ApiResult
import app.media.setInvisible
import com.ralnonor.bizli.presentation.main.MainActivity
import com.ralnonor.bizli.presentation.main.handleScanResult
import androidx.viewbinding.ViewBinding
import com.ralnonor.bizli.R

internal class ViewUpdateListener(
    private val target: Any,
    private val kind: Int,
) : Function1<Any?, Unit> {
    /**
     * kind fixes the types of target and value. A mismatch throws ClassCastException.
     * A failed download (null drawable) leaves the image as it is.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val result = value as ApiResult
                val activity = target as MainActivity
                val loadingLayout = activity.binding.loadingLayout
                // The loading layout is hidden before the scan result is handled, so it never
                // stays over the result.
                loadingLayout.setInvisible()
                activity.handleScanResult(result)
            }
            1 -> {
                val drawable = value as Drawable? ?: return
                val imageView = target as ImageView
                imageView.setImageDrawable(drawable)
            }
            else -> {
                // Any kind other than 0 or 1 sets the drawable on the image (id image) of the
                // binding in target.
                val drawable = value as Drawable? ?: return
                val binding = target as ViewBinding
                binding.root.findViewById<ImageView>(R.id.image).setImageDrawable(drawable)
            }
        }
    }
}
