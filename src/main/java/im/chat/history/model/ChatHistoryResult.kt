package im.chat.history.model

import app.input.state.ChatMessage

/**
 * One page of a chat's server history, already stored; the next page starts after [lastTime].
 */
class ChatHistoryResult(val messages: List<ChatMessage>, val lastTime: Long) {
    val nextFromTime: Long
        get() = lastTime
}
