package app.media

import android.view.ScaleGestureDetector
import com.ralnonor.bizli.util.ImageViewZoom

internal class ZoomScaleListener(private val zoomView: ImageViewZoom) :
    ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        var factor = detector.scaleFactor
        val origScale: Float = zoomView.mSaveScale
        // The scale is clamped to [mMinScale, mMaxScale], and factor is recomputed so that the matrix
        // lands exactly on the clamp. For example, 2.5 × 1.5 exceeds a max of 3, so factor becomes 3 /
        // 2.5 = 1.2.
        zoomView.mSaveScale = zoomView.mSaveScale * factor
        if (zoomView.mSaveScale > zoomView.mMaxScale) {
            zoomView.mSaveScale = zoomView.mMaxScale
            factor = zoomView.mMaxScale / origScale
        } else if (zoomView.mSaveScale < zoomView.mMinScale) {
            zoomView.mSaveScale = zoomView.mMinScale
            factor = zoomView.mMinScale / origScale
        }

        // Scale around the view centre while the content does not fill the view, else around the gesture focus
        if (zoomView.origWidth * zoomView.mSaveScale <= zoomView.viewWidth || zoomView.origHeight * zoomView.mSaveScale <= zoomView.viewHeight) zoomView.mMatrix!!.postScale(
            factor,
            factor,
            zoomView.viewWidth / 2.toFloat(),
            zoomView.viewHeight / 2.toFloat()
        ) else zoomView.mMatrix!!.postScale(
            factor,
            factor,
            detector.focusX,
            detector.focusY
        )

        // Runs after every scale, so the translation is corrected against the new matrix.
        zoomView.fixTranslation()
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        zoomView.setMode(2)
        // Returning false here would stop onScale calls for this gesture.
        return true
    }
}
