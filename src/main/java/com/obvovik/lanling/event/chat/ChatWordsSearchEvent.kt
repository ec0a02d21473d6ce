/*
 * Turns a response's "chatVOS" array into ChatGroup objects, one per entry.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseJsonEvent

import app.chat.message.item.list.ChatGroup

import `in`.srain.cube.request.JsonData

class ChatWordsSearchEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val chatVOS = jsonData.optJson("chatVOS").asList {
        ChatGroup(it)
    }
}
