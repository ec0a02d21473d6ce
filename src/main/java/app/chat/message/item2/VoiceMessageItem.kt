/*
 * Holds a voice message's URL, taken from the payload text, and a mutable played flag read from
 * attrs; message type 1014.
 */
package app.chat.message.item2

import app.input.state.ChatMessage

class VoiceMessageItem(message: ChatMessage) : BaseChatMessageItem<ChatMessage>(message) {

    val voiceUrl: String? = message.payload.text
    var isPlayed: Boolean = attrs.optBoolean("played")

    override fun getMessageType(): Int {
        return 1014
    }
}
