/*
 * A link span whose tap sends a JSON request built from its URL's query; it draws without
 * underline, in spanColor unless that is 0.
 */
package com.obvovik.lanling.view.span

import android.net.Uri
import android.text.TextPaint
import android.view.View

import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest

import e.i0.app.config.ApiUrls
import app.util.CommonUtils

import `in`.srain.cube.request.RequestData

public class URLSpanRequest(url: String, private val spanColor: Int) : LanLingURLSpan(url) {

    override fun onClick(widget: View) {
        val uri: Uri = Uri.parse(url)
        val requestUrl = uri.getQueryParameter("requestUrl")
        val queryNames: Set<String>? = uri.getQueryParameterNames()
        // A missing or empty requestUrl makes the tap do nothing.
        if (requestUrl == null || requestUrl.isEmpty()) return

        val owner = Any()
        val request: JsonEventRequest<NoReceiverJsonEvent> =
            JsonEventRequest<NoReceiverJsonEvent>(owner, NoReceiverJsonEvent::class.java)
        val requestData: RequestData = request.getRequestData()
        // requestUrl is appended to ApiUrls.baseUrl and every other parameter becomes query data:
        // requestUrl=/a/b&id=5 requests baseUrl plus /a/b with id=5.
        requestData.setRequestUrl(ApiUrls.baseUrl + requestUrl)
        for (param in queryNames!!) {
            if (param != "requestUrl") {
                // Names come as a set and getQueryParameter returns the first value, so a repeated
                // parameter sends only its first value.
                requestData.addQueryData(param, uri.getQueryParameter(param))
            }
        }
        request.enqueue()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        if (spanColor != 0) {
            ds.color = CommonUtils.getColorRes(spanColor)
        }
        ds.isUnderlineText = false
    }
}
