/*
 * Exposes the key and value fields from the message attributes for chat-room messages of payload
 * type 10113, and reports that same code.
 */
package chat.message.notice

import app.input.state.ChatMessage
import app.chat.message.item.message.ChatMessageItem

class AttributeMessage(message: ChatMessage) : ChatMessageItem(message) {

    val key: String = attrs.optString("key")
    val value: String = attrs.optString("value")

    override fun getMessageType(): Int {
        return 10113
    }
}
