/*
 * This image view zooms its drawable through an image matrix. A ScaleGestureDetector forwards
 * pinch gestures to ZoomScaleListener, which works on the public fields below, and fixTranslation
 * then pulls the content back inside the view. Each touch event reapplies the matrix and redraws
 * the view.
 */
package com.ralnonor.bizli.util

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import app.media.ZoomScaleListener

/** An image view zoomed by pinching (ZoomScaleListener scales its matrix between 1x and 4x). */
class ImageViewZoom @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    var mMatrix: Matrix? = Matrix()
    var mSaveScale = 1f
    var mMinScale = 1f
    var mMaxScale = 4f
    var origWidth = 0f
    var origHeight = 0f
    var viewWidth = 0
    var viewHeight = 0
    private var mode = 0
    private val scaleDetector = ScaleGestureDetector(context, ZoomScaleListener(this))

    init {
        // The MATRIX scale type makes imageMatrix, and therefore mMatrix, decide how the drawable
        // is drawn.
        scaleType = ScaleType.MATRIX
        imageMatrix = mMatrix
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        // The unscaled content size is taken as the measured view size, so the zoomed size is this
        // size times mSaveScale.
        origWidth = viewWidth.toFloat()
        origHeight = viewHeight.toFloat()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // Lifting the last finger resets mode to 0.
        if (event.actionMasked == MotionEvent.ACTION_UP) mode = 0
        // The matrix is set again on every event so that changes the listener made to mMatrix are
        // shown.
        imageMatrix = mMatrix
        invalidate()
        return true
    }

    /** Keeps the scaled content from moving off the view. */
    fun fixTranslation() {
        val values = FloatArray(9)
        mMatrix!!.getValues(values)
        val fixX = fix(values[Matrix.MTRANS_X], viewWidth.toFloat(), origWidth * mSaveScale)
        val fixY = fix(values[Matrix.MTRANS_Y], viewHeight.toFloat(), origHeight * mSaveScale)
        if (fixX != 0f || fixY != 0f) mMatrix!!.postTranslate(fixX, fixY)
    }

    private fun fix(trans: Float, viewSize: Float, contentSize: Float): Float {
        // Example: with a view of 100 and content of 200 at 2x, the allowed translation is -100 to
        // 0, so a translation of -150 is corrected by +50. Content of 80 may sit anywhere from 0
        // to 20.
        val (min, max) = if (contentSize <= viewSize) 0f to viewSize - contentSize else viewSize - contentSize to 0f
        return when {
            trans < min -> min - trans
            trans > max -> max - trans
            else -> 0f
        }
    }
}
