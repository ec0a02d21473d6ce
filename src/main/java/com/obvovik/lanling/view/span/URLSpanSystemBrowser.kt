/*
 * A platform URLSpan that only restyles the link, without underline and in spanColor unless it is
 * 0; taps keep URLSpan's own handling.
 */
package com.obvovik.lanling.view.span

import android.text.TextPaint
import android.text.style.URLSpan

import app.util.CommonUtils

public class URLSpanSystemBrowser(url: String, private val spanColor: Int) :
    URLSpan(url) {

    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        if (spanColor != 0) {
            textPaint.color = CommonUtils.getColorRes(spanColor)
        }
        textPaint.isUnderlineText = false
    }
}
