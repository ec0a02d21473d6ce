/*
 * Wraps a voice message, with the payload content as url and a mutable played flag read from
 * attrs; isPlayed reads and writes that same flag, and getMessageType returns 1013.
 */
package chat.message.item

import app.input.state.ChatMessage

class ChatMessageVoiceItem(
        chatMessage: ChatMessage
) : ChatMessageItem(chatMessage) {

    val url: String? = chatMessage.payload.content
    var played: Boolean = attrs.optBoolean("played")

    var isPlayed: Boolean
        @JvmName("isPlayedValue") get() = played
        @JvmName("setPlayedValue") set(value) {
            played = value
        }

    override fun getMessageType(): Int {
        return 1013
    }

}
