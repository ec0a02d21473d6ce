/*
 * Abstract base that binds BaseChatMessageItem to ChatMessage; subclasses read attrs from it and
 * return their own getMessageType code.
 */
package chat.message.item

import app.input.state.ChatMessage

abstract class ChatMessageItem(
        messageItem: ChatMessage
) : app.chat.message.item2.BaseChatMessageItem<ChatMessage>(messageItem) {
    init {
        if (chatType == 0) {
            val subType = messageItem.subType
        }
    }
}
