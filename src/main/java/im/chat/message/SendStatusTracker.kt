package im.chat.message

import app.input.state.ChatMessage
import chat.paging.MessageListCache

/** Hands a sent message, with the copy the IM session returned, to the manager's pending callback. */
object SendStatusTracker {

    @JvmStatic
    fun recordSent(pendingMessage: ChatMessage, sentMessage: ChatMessage, callback: ((ChatMessage, ChatMessage) -> Unit)?) {
        callback?.invoke(pendingMessage, sentMessage)
    }

    /** A room's list has no pager to reload the pending row from: the sent message enters it as a received one does. */
    @JvmStatic
    fun recordRoomSent(pendingMessage: ChatMessage, sentMessage: ChatMessage, callback: ((ChatMessage, ChatMessage) -> Unit)?) {
        MessageListCache.instance.onNewMessage(sentMessage, false)
    }
}
