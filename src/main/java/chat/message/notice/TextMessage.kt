/*
 * Holds the raw payload text of a chat-room text message (payload type 1) and reports type 1.
 */
package chat.message.notice

import app.input.state.ChatMessage
import app.chat.message.item.message.ChatMessageItem

class TextMessage(message: ChatMessage) : ChatMessageItem(message) {

    val text = message.payload.text

    override fun getMessageType(): Int {
        return 1
    }
}
