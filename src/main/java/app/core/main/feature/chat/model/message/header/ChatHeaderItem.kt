package app.core.main.feature.chat.model.message.header

import app.chat.message.item.message.ChatMessageItem
import app.input.state.ChatMessage

/** An item shown above the messages of a chat, such as the chat's card. */
abstract class ChatHeaderItem(message: ChatMessage) : ChatMessageItem(message)
