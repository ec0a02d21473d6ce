package app.core.im.chat

import app.input.state.ChatMessage
import app.util.CommonUtils
import im.chat.message.ChatMessageManager

/**
 * Pages a chat's stored messages: the newest page first, then older pages from the oldest message
 * loaded so far. Pages come newest first, as the queries return them.
 */
class MessageListPager(private val manager: ChatMessageManager?) {

    private var oldest: ChatMessage? = null

    fun reset() {
        oldest = null
    }

    /** cursor starts again from the newest message; null when the database cannot be read. */
    fun loadPage(chatId: String, cursor: Boolean, pageSize: Int): List<ChatMessage>? {
        if (cursor) reset()
        val anchor = oldest
        val entities = CommonUtils.queryDbSafe { db ->
            ChatMessageManager.queryOlderMessagesLimit(chatId, anchor?.displayTime ?: Long.MAX_VALUE, anchor?.id ?: "", pageSize, db)
        } ?: return null
        val messages = entities.map { ChatMessage(it) }
        if (messages.isNotEmpty()) oldest = messages.last()
        return messages
    }

    /**
     * The message with messageId, everything newer, and one page older; total is the number of
     * older messages, which is the anchor's index in the list read oldest first.
     */
    fun loadAround(chatId: String, messageId: String): ChatMessageManager.MessageBatch? {
        val anchor = ChatMessageManager.loadMessage(messageId) ?: return null
        val newer = CommonUtils.queryDbSafe { db ->
            ChatMessageManager.queryNewerMessages(chatId, anchor.displayTime, anchor.id, db)
        } ?: return null
        val older = CommonUtils.queryDbSafe { db ->
            ChatMessageManager.queryOlderMessages(chatId, anchor.displayTime, anchor.id, db)
        } ?: return null
        val messages = (newer + older).map { ChatMessage(it) }
        oldest = messages.lastOrNull()
        return ChatMessageManager.MessageBatch(messages, older.size)
    }
}
