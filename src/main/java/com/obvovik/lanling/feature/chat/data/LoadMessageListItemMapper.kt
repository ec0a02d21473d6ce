/*
 * Function object that turns each AppMessage into a chat list item by delegating to
 * MessageListCache.buildItem with the given MessageFactory. It can be passed wherever an
 * (AppMessage) -> ChatMessageBaseItem is expected.
 */
package com.obvovik.lanling.feature.chat.data

import chat.paging.MessageListCache
import com.obvovik.im.datamodel.AppMessage
import com.obvovik.lanling.feature.chat.model.message.ChatMessageBaseItem
import app.chat.message.item.message.MessageFactory

class LoadMessageListItemMapper(private val receiver: MessageFactory) : (AppMessage) -> ChatMessageBaseItem {

    override fun invoke(message: AppMessage): ChatMessageBaseItem {
        return MessageListCache.buildItem(receiver, message)
    }
}
