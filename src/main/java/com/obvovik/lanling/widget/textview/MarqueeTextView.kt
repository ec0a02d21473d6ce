/*
 * Single-line text view that scrolls overflowing text as a marquee, repeating without limit
 * because the repeat limit is -1.
 */
package com.obvovik.lanling.widget.textview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class MarqueeTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attributeSet, defStyleAttr) {

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
    }

    /**
     * Always reporting focus keeps the marquee running even when another view holds real focus.
     */
    override fun isFocused(): Boolean {
        return true
    }
}
