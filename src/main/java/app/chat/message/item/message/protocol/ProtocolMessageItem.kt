package app.chat.message.item.message.protocol

import app.chat.message.item.message.ChatMessageItem
import app.input.state.ChatMessage

/**
 * A message the server sends as a protocol (guides, questions): each kind names its own type.
 */
abstract class ProtocolMessageItem(message: ChatMessage) : ChatMessageItem(message) {
    abstract override fun getMessageType(): Int
}
