package com.obvovik.lanling.feature.chat.viewholder

import android.view.View

import com.obvovik.lanling.event.chat.ChatSendWordsEvent

import app.chat.message.item.list.ChatContent

class SendWordsClickListener(private val content: ChatContent?) : (View) -> Unit {

    override fun invoke(view: View) {
        // Content may be null and is posted unchanged.
        ChatSendWordsEvent(content).post()
    }
}
