/*
 * Carries the notification text of a chat-room notice (payload type 0) and reports the item type
 * -100.
 */
package chat.message.notice

import app.input.state.ChatMessage
import app.chat.message.item.message.ChatMessageItem

class NotificationMessage(message: ChatMessage) : ChatMessageItem(message) {

    val notificationText: String = message.payload.notificationText

    init {
        val notificationType = message.payload.extra
    }

    override fun getMessageType(): Int {
        return -100
    }

}
