/*
 * Adds no members; the item classes in this package extend it with ChatMessage as the message
 * type.
 */
package app.chat.message.item2

import app.input.state.ChatMessage

abstract class BaseChatMessageItem<out M : ChatMessage>(message: M) : ChatMessageItem<M>(message) {
}
