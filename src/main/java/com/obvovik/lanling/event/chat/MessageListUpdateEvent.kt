/*
 * Carries an updated chat message list for the chat given by a nullable ChatToken. It also tells
 * whether this is a new load, whether it came from search, and which message index to target. The
 * two constructors differ only in messageId.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEventWithTag

import app.im.log.ChatToken
import app.chat.message.item.message.ChatMessageItem

/**
 * With no primary constructor, each secondary constructor must assign all five vals, or the class
 * does not compile.
 */
class MessageListUpdateEvent : BaseEventWithTag {
    val list: List<ChatMessageItem>
    val newLoad: Boolean
    val isFromSearch: Boolean
    val messageIndex: Int
    val messageId: String

    constructor(
            requestTag: ChatToken?,
            list: List<ChatMessageItem>,
            newLoad: Boolean,
            isFromSearch : Boolean,
            messageIndex : Int
    ) : super(requestTag) {
        this.list = list
        this.newLoad = newLoad
        this.isFromSearch = isFromSearch
        this.messageIndex = messageIndex
        // This constructor never receives a message id, so it stores an empty string.
        this.messageId = ""
    }

    constructor(
            requestTag: ChatToken?,
            list: List<ChatMessageItem>,
            newLoad: Boolean,
            isFromSearch : Boolean,
            messageIndex : Int,
            messageId: String
    ) : super(requestTag) {
        this.list = list
        this.newLoad = newLoad
        this.isFromSearch = isFromSearch
        this.messageIndex = messageIndex
        this.messageId = messageId
    }
}
