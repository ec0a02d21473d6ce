package im.chat.message

import app.input.state.ChatMessage

/** Hands a sent message, with the copy the IM session returned, to the manager's pending callback. */
object SendStatusTracker {

    @JvmStatic
    fun recordSent(pendingMessage: ChatMessage, sentMessage: ChatMessage, callback: ((ChatMessage, ChatMessage) -> Unit)?) {
        callback?.invoke(pendingMessage, sentMessage)
    }

    @JvmStatic
    fun recordRoomSent(pendingMessage: ChatMessage, sentMessage: ChatMessage, callback: ((ChatMessage, ChatMessage) -> Unit)?) {
        callback?.invoke(pendingMessage, sentMessage)
    }
}
