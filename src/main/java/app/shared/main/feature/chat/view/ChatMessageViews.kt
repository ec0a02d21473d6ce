package app.shared.main.feature.chat.view

import app.chat.item.registerTypes
import app.chat.message.item.message.ChatMessageItem
import app.list.DataAdapter

/** Registers the chat message item types on a message list adapter. */
fun registerChatMessages(adapter: DataAdapter<ChatMessageItem>) = registerTypes(adapter)
