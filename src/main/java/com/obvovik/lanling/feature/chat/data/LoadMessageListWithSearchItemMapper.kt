/*
 * Search-result counterpart of LoadMessageListItemMapper: it builds each AppMessage's list item
 * through MessageListCache.buildItemForSearch with the given MessageFactory.
 */
package com.obvovik.lanling.feature.chat.data

import chat.paging.MessageListCache
import com.obvovik.im.datamodel.AppMessage
import com.obvovik.lanling.feature.chat.model.message.ChatMessageBaseItem
import app.chat.message.item.message.MessageFactory

class LoadMessageListWithSearchItemMapper(private val receiver: MessageFactory) :
    (AppMessage) -> ChatMessageBaseItem {
    override fun invoke(message: AppMessage): ChatMessageBaseItem {
        return MessageListCache.buildItemForSearch(receiver, message)
    }
}
