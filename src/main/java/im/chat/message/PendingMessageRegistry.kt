package im.chat.message

import app.input.state.ChatMessage
import java.util.concurrent.ConcurrentHashMap

/** Messages on their way out, by uniqueKey, from process() until the send ends. */
object PendingMessageRegistry {
    @JvmField
    val pendingMessages: MutableMap<String, ChatMessage> = ConcurrentHashMap()
}
