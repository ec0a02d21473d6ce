package chat.message.item

import app.input.state.ChatMessage

/**
 * Shared base for the chat items here; each subclass returns its own fixed type code.
 */
abstract class ChatMessageItem(
        messageItem: ChatMessage
) : app.core.ui.chat.message.list.item.base.ChatMessageItem(messageItem) {
    init {
        if (chatType == 0) {
            val subType = messageItem.subType
        }
    }
}
