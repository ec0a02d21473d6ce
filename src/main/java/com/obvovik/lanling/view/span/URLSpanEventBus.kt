/*
 * A link span whose tap posts a URLSpanEvent carrying the view's context and the URL, and whose
 * look comes from the URL's own query parameters.
 */
package com.obvovik.lanling.view.span

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.TextPaint
import android.text.TextUtils
import android.view.View

import com.obvovik.lanling.event.URLSpanEvent

public class URLSpanEventBus(url: String, color: Int) : LanLingURLSpan(url) {

    override fun onClick(widget: View) {
        val context: Context = widget.context
        URLSpanEvent(context, url).post()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        val uri: Uri = Uri.parse(url)

        // 参数 underline 与 color 用于控制文字样式
        val underline = uri.getQueryParameter("underline")
        val strColor = uri.getQueryParameter("color")
        if (!TextUtils.isEmpty(strColor)) {
            // color holds hex digits without the hash, so color=ff0000 draws red; underline=1
            // underlines, and any other value or none does not.
            ds.color = Color.parseColor("#$strColor")
        }
        ds.isUnderlineText = underline == "1"
    }
}
