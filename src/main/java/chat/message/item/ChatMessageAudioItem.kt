/*
 * Wraps an audio chat message, copying its duration and a local path or media URL from the
 * payload; getMessageType returns 1005.
 */
package chat.message.item

import app.input.state.ChatMessage

class ChatMessageAudioItem(chatMessage: ChatMessage)
    : ChatMessageItem(chatMessage) {

    val duration: Int
    val localPath: String

    init {
        val audioPart = chatMessage.payload
        duration = audioPart.duration
        localPath = audioPart.localPathOrUrlForMedia()
    }

    override fun getMessageType(): Int {
        return 1005
    }

}
