/*
 * Small count badge with 12sp text in colorOnSecondary on the msg_count_shape background, plus a
 * minimum width and equal side padding taken from dimension resources.
 */
package com.obvovik.lanling.widget.textview

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.weldeto.haitangjiaoyou.R

class RemindDot @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        textSize = 12f
        setTextColor(ContextCompat.getColor(this.context, R.color.colorOnSecondary))
        minWidth = resources.getDimensionPixelSize(R.dimen.dimension3)
        // Top and bottom padding are zero, so the height follows the text.
        resources.getDimensionPixelSize(R.dimen.dimension1).let {
            setPadding(it, 0, it, 0)
        }
        background = this.context.getDrawable(R.drawable.msg_count_shape)
    }

}
