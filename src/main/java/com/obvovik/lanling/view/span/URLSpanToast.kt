/*
 * A link span that shows the URL's toast query value as a toast on a tap and does nothing when
 * that parameter is absent; it draws without underline, in spanColor unless that is 0.
 */
package com.obvovik.lanling.view.span

import android.net.Uri
import android.text.TextPaint
import android.view.View

import e.i0.app.init.ToastHelper
import app.util.CommonUtils

public class URLSpanToast(url: String, private val spanColor: Int) : LanLingURLSpan(url) {

    override fun onClick(widget: View) {
        val uri: Uri = Uri.parse(url)
        val msg: String? = uri.getQueryParameter("toast")
        if (msg != null) {
            ToastHelper.getInstance().showToast(msg, true)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        if (spanColor != 0) {
            ds.color = CommonUtils.getColorRes(spanColor)
        }
        ds.isUnderlineText = false
    }
}
