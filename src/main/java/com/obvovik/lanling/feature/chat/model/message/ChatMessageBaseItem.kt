package com.obvovik.lanling.feature.chat.model.message

/** A row of the chat's message list, under the name the message-list mappers use. */
typealias ChatMessageBaseItem = app.chat.message.item.message.ChatMessageItem
