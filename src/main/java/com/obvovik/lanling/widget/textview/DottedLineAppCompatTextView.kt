/*
 * TextView that draws a dashed horizontal line under each laid-out line of text. Colour, stroke
 * width and dash lengths come from XML attributes into the public properties, which set up the
 * paint once in init. onDraw uses that paint for every line, and onMeasure adds the line spacing
 * to the height so the last dash has room.
 */
package com.obvovik.lanling.widget.textview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.obvovik.lanling.R

/**
 * 带虚线横线的 TextView
 */
class DottedLineAppCompatTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
): AppCompatTextView(context, attributeSet, defStyleAttr){

    var lineColor: Int = Color.RED // 虚线颜色

    var lineWidth: Float = 1f // 线宽

    var dashOn: Float = 30f // 虚线长

    var dashOff: Float = 15f // 虚线间隔

    private val paint: Paint by lazy {
        Paint()
    }

    private val rect: Rect by lazy {
        Rect()
    }

    init {
        // Each value falls back to the same default as its property when the attribute is absent,
        // and the array is recycled even if a read throws.
        val ta = context.theme.obtainStyledAttributes(
            attributeSet, R.styleable.DottedLineAppCompatTextView, 0, 0
        )
        // 按 R.styleable.DottedLineAppCompatTextView 中的下标读取
        try {
            lineColor = ta.getColor(
                0,
                Color.RED
            )
            lineWidth = ta.getDimension(
                3,
                1f
            )
            dashOn = ta.getDimension(
                2,
                30f
            )
            dashOff = ta.getDimension(
                1,
                15f
            )
        } finally {
            ta.recycle()
        }

        // The paint copies the property values here, so assigning lineColor, lineWidth, dashOn or
        // dashOff later does not change the drawn line.
        paint.apply {
            isAntiAlias = true
            color = lineColor
            strokeWidth = lineWidth
            style = Paint.Style.STROKE
            pathEffect = DashPathEffect(floatArrayOf(dashOn, dashOff), 0f)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        lineCount.takeIf { it > 0 }?.let {
            var index = 0
            do {
                getLineBounds(index, rect)
                // The last line's dash sits half the extra spacing below its bounds and the others
                // sit half above. With lineSpacingExtra 8, that is bottom + 4 versus bottom - 4.
                val baseline = if (index == lineCount - 1) {
                    rect.bottom + lineSpacingExtra / 2
                } else
                    rect.bottom - lineSpacingExtra / 2
                canvas.drawLine(
                    rect.left.toFloat(),
                    baseline,
                    rect.right.toFloat(),
                    baseline,
                    paint
                )
            } while (++index < it)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Adding the full extra spacing to the measured height leaves room below the last line for
        // its dash.
        setMeasuredDimension(measuredWidth, measuredHeight + lineSpacingExtra.toInt())
    }
}
