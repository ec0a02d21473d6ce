/*
 * A platform URLSpan whose tap sends the URL through LinkRouter.Navigator instead of URLSpan's own
 * handling, and which draws without underline, in the color resource spanColor unless it is 0,
 * when the superclass color stays.
 */
package com.obvovik.lanling.view.span

import android.content.Context
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

import app.router.LinkRouter
import app.util.CommonUtils

public class URLSpanDefault(url: String, private val spanColor: Int) :
    URLSpan(url) {

    override fun onClick(widget: View) {
        val context: Context = widget.context
        val url = getURL()
        LinkRouter.Navigator.openUrl(context, url)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        if (spanColor != 0) {
            ds.color = CommonUtils.getColorRes(spanColor)
        }
        ds.isUnderlineText = false
    }
}
