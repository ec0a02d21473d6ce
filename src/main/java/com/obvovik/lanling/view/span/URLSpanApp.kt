/*
 * A link span that draws in an optional color resource without underline and, on a tap, hands its
 * URL to LinkRouter.Navigator with the clicked view's context. A spanColor of 0 keeps the color
 * set by the superclass.
 */
package com.obvovik.lanling.view.span

import android.content.Context
import android.text.TextPaint
import android.view.View

import app.router.LinkRouter
import app.util.CommonUtils

public class URLSpanApp(url: String, private val spanColor: Int) : LanLingURLSpan(url) {

    override fun onClick(view: View) {
        val context: Context = view.context
        LinkRouter.Navigator.openUrl(context, getURL())
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        if (spanColor!= 0) {
            ds.color = CommonUtils.getColorRes(spanColor)
        }
        ds.isUnderlineText = false
    }
}
