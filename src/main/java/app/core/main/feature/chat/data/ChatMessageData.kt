package app.core.main.feature.chat.data

import chat.paging.MessageListCache

/**
 * Loads the messages of a chat page; the lists arrive as MessageListUpdateEvent.
 */
class ChatMessageData private constructor() {

    /** The next page of older messages (pull down). */
    fun loadHistory(chatId: String) {
        MessageListCache.instance.loadLatest(chatId)
    }

    /** The page around messageId, or the latest page when messageId is empty. */
    fun load(chatId: String, messageId: String) {
        if (messageId.isEmpty()) {
            MessageListCache.instance.loadPageAt(chatId, 20)
        } else {
            MessageListCache.instance.loadAroundMessage(chatId, messageId)
        }
    }

    companion object {
        val instance = ChatMessageData()
    }
}
