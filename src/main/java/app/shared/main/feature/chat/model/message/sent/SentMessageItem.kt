package app.shared.main.feature.chat.model.message.sent

/** The base of the items of messages the current user sent (see MessageFactory). */
typealias SentMessageItem = chat.message.item.ChatMessageItem
