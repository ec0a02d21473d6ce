/*
 * Logs a "send_gif" bundle as soon as a sticker choice event is built.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEventWithTag
import com.obvovik.lanling.feature.chat.model.ChatSearchStickerItem

import app.util.CommonUtils

class ChatSearchStickerCheckedEvent(requestTag: Any, val stickerItem: ChatSearchStickerItem) : BaseEventWithTag(requestTag) {
    init {
        // Built and logged in init, so each new event logs once, even if it is never posted.
        val bundleWrapper = CommonUtils.createBundleWrapper("send_gif").apply {
            CommonUtils.putStringParam(this, "url", stickerItem.thumbUrl)
            // A sticker without a keyword is logged as "hello", one with a keyword as "message".
            CommonUtils.putStringParam(this, "type",
                if (stickerItem.keyword.isEmpty()) "hello" else "message" )
            CommonUtils.putStringParam(this, "keyword",
                stickerItem.keyword)
        }
        CommonUtils.logBundleWrapper(bundleWrapper)
    }
}
