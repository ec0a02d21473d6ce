/*
 * Draws its drawable scaled uniformly to fill the padded content area with the top-left corner
 * pinned. Each constructor selects the MATRIX scale type, so the view draws with imageMatrix. That
 * matrix is recomputed from setFrame and again after every layout.
 */
package com.obvovik.lanling.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

class FitStartImageView : AppCompatImageView {
    constructor(context: Context) : super(context) {
        scaleType = ImageView.ScaleType.MATRIX
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        scaleType = ImageView.ScaleType.MATRIX
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        scaleType = ImageView.ScaleType.MATRIX
    }

    // Scales the drawable uniformly so it covers the content area, anchored at the top-left corner
    fun scaleToFitStart() {
        val drawable = drawable ?: return
        val matrix = imageMatrix
        val width = width - paddingLeft - paddingRight
        val height = height - paddingTop - paddingBottom
        val imageWidth = drawable.intrinsicWidth
        val imageHeight = drawable.intrinsicHeight
        var scaleX = width / imageWidth.toFloat()
        var scaleY = height / imageHeight.toFloat()
        // The larger ratio wins so both dimensions are covered. For example, a 200x100 content
        // area with a 100x100 image gives scaleX 2 and scaleY 1, so fitScale is 2 and the lower
        // half of the 200x200 result is cropped.
        var fitScale = scaleX
        if (scaleX < scaleY) {
            fitScale = scaleY
        }
        matrix.setScale(fitScale, fitScale)
        imageMatrix = matrix
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        scaleToFitStart()
    }

    /**
     * This runs before super.setFrame, so width and height still hold the previous frame; the call
     * in onLayout then recomputes the matrix with the new size.
     */
    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        scaleToFitStart()
        return super.setFrame(l, t, r, b)
    }
}
