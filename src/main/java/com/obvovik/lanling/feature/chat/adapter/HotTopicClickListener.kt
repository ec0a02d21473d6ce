/*
 * Handles a tap on a hot-topic item: it posts the item's text as an auto-fill event, then tells
 * the adapter's send listener to send.
 */
package com.obvovik.lanling.feature.chat.adapter

import android.view.View

import app.chat.adapter.HotTopicAdapter
import com.obvovik.lanling.event.chat.AutoFillTextClickEvent
import com.obvovik.lanling.feature.chat.model.ChatAutoFillItem

class HotTopicClickListener(private val item: ChatAutoFillItem, private val adapter: HotTopicAdapter) : kotlin.jvm.functions.Function1<View, Unit> {

    override fun invoke(p1: View) {
        // The event is posted before the send callback so the text is filled in first.
        AutoFillTextClickEvent(item.text).post()
        adapter.clickSendListener.onClickSend()
    }

}
