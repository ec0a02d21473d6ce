package app.im.request

import app.chat.listener2.ChatMessageHandler
import app.im.send.SendMessageResponseListeners
import app.input.state.ChatMessage
import com.obvovik.im.datamodel.exception.IMException
import executor.AsyncTaskRunner
import im.chat.message.PendingMessageRegistry
import im.chat.message.SessionMappingCache

/**
 * One outgoing message on its way: stored as pending, checked, its media uploaded, then sent
 * through the IM session. The handlers it passes are the ones set in SendMessageResponseListeners.
 */
class MessageRequest(@JvmField val pendingMessage: ChatMessage) {
    @JvmField
    var isResend = false
    @JvmField
    var success = false
    @JvmField
    var successMessage: ChatMessage? = null
    @JvmField
    var exception: IMException? = null
    /** The page the message was sent from. */
    @JvmField
    var fromType: String? = null

    val chatId: String?
        get() = pendingMessage.chatToken.chatId

    fun setTargetChatId(fromType: String) {
        this.fromType = fromType
    }

    /**
     * Status 0 means no step failed so far; a failed check leaves its code in the status and the
     * request goes straight to the result handler.
     */
    fun process() {
        // a chat-room or live-room message has no stored chat (MessageSentHandler records it as a room message)
        val room = SessionMappingCache.getRelation(chatId)?.type
        pendingMessage.isChatroom = room == "CHATROOM" || room == "LIVEROOM"
        PendingMessageRegistry.pendingMessages[pendingMessage.uniqueKey] = pendingMessage
        ChatMessageHandler.instance.preparePendingMessage(this)
        AsyncTaskRunner.execute {
            // the ban/black checks read the stored chat, which a room has not
            if (!pendingMessage.isChatroom) SendMessageResponseListeners.messageFetcher.handle(this)
            if (pendingMessage.status == ChatMessage.STATUS_SENDING) {
                SendMessageResponseListeners.textMessageFetcher.handle(this)
            }
            if (pendingMessage.status == ChatMessage.STATUS_SENDING) {
                SendMessageResponseListeners.mediaMessageFetcher.handle(this)
            } else {
                SendMessageResponseListeners.sendResultCallback.handle(this)
            }
        }
    }
}
