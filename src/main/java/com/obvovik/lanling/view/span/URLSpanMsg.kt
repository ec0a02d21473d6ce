/*
 * A link span that, on a tap, reads msg, chatId and mentionIds from its URL's query and posts a
 * UrlSpanChatUserAtEvent; it draws without underline, in spanColor unless that is 0.
 */
package com.obvovik.lanling.view.span

import android.net.Uri
import android.text.TextPaint
import android.view.View

import com.obvovik.lanling.event.chat.UrlSpanChatUserAtEvent

import app.util.CommonUtils

public class URLSpanMsg(url: String, private val spanColor: Int) : LanLingURLSpan(url) {

    override fun onClick(widget: View) {
        val uri: Uri = Uri.parse(url)
        val msg: String? = uri.getQueryParameter("msg")
        val chatId: String? = uri.getQueryParameter("chatId")
        val strMentionedUserIds: String? = uri.getQueryParameter("mentionIds")
        // mentionIds is comma separated, so 12,34 becomes [12, 34]; without the parameter the list
        // is null.
        val mentionedUserIds: List<String>? = strMentionedUserIds?.split(",")
        // Nothing is posted unless msg and chatId are both non-empty.
        if (!msg.isNullOrEmpty() && !chatId.isNullOrEmpty()) {
            UrlSpanChatUserAtEvent(chatId, mentionedUserIds, msg).post()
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
