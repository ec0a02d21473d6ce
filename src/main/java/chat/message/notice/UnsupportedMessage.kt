/*
 * Fallback chat-room item for unhandled payload types; it shows a fixed placeholder text and
 * reports type 0.
 */
package chat.message.notice

import app.input.state.ChatMessage
import app.chat.message.item.message.ChatMessageItem

class UnsupportedMessage(message: ChatMessage) : ChatMessageItem(message) {
    val text: String = "暂时不支持该消息"

    override fun getMessageType(): Int {
        return 0
    }
}
