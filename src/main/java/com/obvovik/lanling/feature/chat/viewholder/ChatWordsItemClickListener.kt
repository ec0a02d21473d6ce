/*
 * On every click of the view it is set on, posts a ChatSendWordsEvent with the held content,
 * passed on as is even when null.
 */
package com.obvovik.lanling.feature.chat.viewholder

import android.view.View

import com.obvovik.lanling.event.chat.ChatSendWordsEvent

import app.chat.message.item.list.ChatContent

class ChatWordsItemClickListener(private val content: ChatContent?) : View.OnClickListener {

    override fun onClick(view: View) {
        ChatSendWordsEvent(content).post()
    }
}
