/*
 * Wraps a game chat message, exposing the gameId read from attrs; getMessageType returns 1017.
 */
package chat.message.item

import app.input.state.ChatMessage

class ChatMessageGameItem(message: ChatMessage) : ChatMessageItem(message) {

    val gameId: String

    init {
        gameId = attrs.optString("gameId")
    }


    override fun getMessageType(): Int =
            1017
}
