package app.core.im.manager

import app.base.entity.Conversation
import im.chat.message.ConversationManager

/**
 * The family chat page's view of the conversations: which chat is on screen and its mentions.
 */
class ChatManager private constructor() {

    /** True while the family chat page is shown. */
    var familyChatOpen = false
        private set

    fun setFamilyChatOpen(open: Boolean) {
        familyChatOpen = open
    }

    fun getConversation(chatId: String): Conversation? = ConversationManager.getConversation(chatId)

    /** Clears the chat's mention count, then runs done. */
    fun clearMention(chatId: String, done: () -> Unit) {
        ConversationManager.getConversation(chatId)?.mentionCount = 0
        done()
    }

    companion object {
        val instance = ChatManager()
    }
}
