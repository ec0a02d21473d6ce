package im.chat.message

import app.im.log.ChatToken

object ConversationUtils {
    /** True when the chat is a family group chat. */
    @JvmStatic
    fun isFamilyChat(chatToken: ChatToken?): Boolean =
        ConversationManager.getConversation(chatToken?.chatId)?.conversationType == "FAMILY"
}
