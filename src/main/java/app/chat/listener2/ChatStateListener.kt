/*
 * Connects chat state callbacks to the UI caches. Payload and action changes reset one chat's
 * cached list, passing true for a payload and false for an action. A reset reloads the
 * conversation list, and a changed conversation is sent out as CurrentChatStatusUpdateEvent.
 */
package app.chat.listener2

import chat.paging.MessageListCache
import app.base.entity.Conversation
import com.obvovik.lanling.event.conversation.CurrentChatStatusUpdateEvent
import com.obvovik.lanling.feature.conversation.data.ConversationListData
import app.im.log.ChatToken
import im.chat.message.ChatCallback

internal class ChatStateListener : ChatCallback {
    override fun onPayload(chatId: String) = MessageListCache.instance.resetChat(chatId, true)

    override fun onAction(chatToken: ChatToken) =
        MessageListCache.instance.resetChat(chatToken.chatId, false)

    override fun onReset() =
        ConversationListData.getInstance().refreshConversations()

    override fun onConversationChanged(conversationEntity: Conversation) {
        ConversationListData.getInstance()
        CurrentChatStatusUpdateEvent(conversationEntity).post()
    }

    /**
     * Inactive chats need no cache change.
     */
    override fun onInactive(chatToken: ChatToken) {
        // nothing to do
    }
}
