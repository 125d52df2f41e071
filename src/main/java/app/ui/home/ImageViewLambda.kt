/*
 * Runs one image-viewer action chosen by action: 0 navigates back, 1 saves the current image URL,
 * 2 loads the URL given as value, and any other value shows the loaded drawable. Display therefore
 * runs in two steps, with action 2 passing a new instance built with action 3 as the load
 * callback.
 */
package app.ui.home

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import app.media.saveImageFromUrl
import app.media.requestWithCallback
import com.ralnonor.bizli.presentation.main.home.ImageViewFragment
import com.ralnonor.bizli.util.ImageViewZoom

class ImageViewLambda(private val fragment: ImageViewFragment, private val action: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        when (action) {
            0 -> {
                fragment.findNavController().navigateUp()
                return
            }
            1 -> {
                val permissionCheck = ContextCompat.checkSelfPermission(fragment.requireContext(), permission)
                val sdkVersion = Build.VERSION.SDK_INT
                val viewModel  = fragment.viewModel

                // From Q on, saveImageFromUrl runs without any storage permission check.
                if (sdkVersion >= Build.VERSION_CODES.Q) {
                    // The cast to String throws when currentImageLiveData holds no URL.
                    fragment.context?.saveImageFromUrl(
                        viewModel.currentImageLiveData.value as String,
                    )
                } else {
                    // Below Q, WRITE_EXTERNAL_STORAGE is requested when not yet granted, and
                    // saveImageFromUrl runs only once it is.
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        if (sdkVersion < Build.VERSION_CODES.Q &&
                            ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED
                        ) {
                            // The grant result arrives in storagePermissionLauncher's own
                            // callback, so nothing is saved in this call.
                            fragment.storagePermissionLauncher.launch(permission)
                        }
                    } else {
                        fragment.context?.saveImageFromUrl(
                            viewModel.currentImageLiveData.value as String,
                        )
                    }
                }
                return
            }
            // Only a URL string is accepted here; the loaded drawable comes back through invoke
            // with action 3.
            2 -> {
                (value as String).requestWithCallback(ImageViewLambda(fragment, 3))
                return
            }
            else -> {
                // A null drawable returns early and leaves the previous image in place.
                val drawable = value as Drawable? ?: return
                (fragment.binding.imageView as ImageViewZoom).setImageDrawable(drawable)
                return
            }
        }
    }
}
