package com.obvovik.lanling.feature.camera.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceView
import android.view.View
import kotlin.math.roundToInt

/**
 * A [SurfaceView] that can be adjusted to a specified aspect ratio and
 * performs center-crop transformation of input frames.
 */

class AutoFitSurfaceView @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyle: Int = 0)
    : SurfaceView(context, attrs, defStyle) {

    /** Target aspect ratio; 0 means the measured size is kept as is */
    var aspectRatio: Float = 0f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var width = View.MeasureSpec.getSize(widthMeasureSpec)
        var height = View.MeasureSpec.getSize(heightMeasureSpec)

        // A ratio of 0 keeps the parent's full size and skips any cropping.
        if (aspectRatio == 0f) {
            setMeasuredDimension(width, height)
        } else {
            // Performs center-crop transformation of the camera frames

            val newWidth: Int
            val newHeight: Int
            // 预览比例
            val actualRatio = if (width > height) aspectRatio else 1f / aspectRatio
            // actualRatio follows the longer side: landscape uses aspectRatio, portrait uses its
            // inverse. Example: 1080x1920 view with aspectRatio 4/3 gives 0.75; 1080 < 1440, so
            // the view becomes 1440x1920. It is wider than the parent, so the sides are cropped.
            if (width < height * actualRatio) {
                // height -> width
                newHeight = height
                // width/height = aspectRatio
                newWidth = (height * actualRatio).roundToInt()
            } else {
                // Otherwise width is kept and height grows. Example: 1920x1080 with 4/3 gives
                // height 1440, so the top and bottom are cropped.
                newWidth = width
                newHeight = (width / actualRatio).roundToInt()
            }

            // The result is never smaller than the parent on either axis, because only one side
            // grows.
            Log.d(TAG, "Measured dimensions set: $newWidth x $newHeight")
            setMeasuredDimension(newWidth, newHeight)
        }
    }

    companion object {
        val TAG: String = AutoFitSurfaceView::class.java.simpleName
    }
}
