package app.main.jobs

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.media.ApiResult
import app.media.setInvisible
import com.ralnonor.bizli.presentation.main.MainActivity
import databinding.ProductFragmentBinding

internal class ViewUpdateListener(
    private val target: Any,
    private val kind: Int,
) : Function1<Any?, Unit> {
    /**
     * kind fixes the types of target and value. A mismatch throws ClassCastException.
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
                val drawable = value as Drawable
                val imageView = target as ImageView
                imageView.setImageDrawable(drawable)
            }
            else -> {
                // Any kind other than 0 or 1 sets the drawable on the product fragment's image.
                val drawable = value as Drawable
                val binding = target as ProductFragmentBinding
                binding.image.setImageDrawable(drawable)
            }
        }
    }
}
