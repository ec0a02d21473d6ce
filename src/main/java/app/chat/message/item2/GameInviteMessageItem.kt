/*
 * Carries only the "gameId" attr of a game invitation, shown as message type 1018.
 */
package app.chat.message.item2

import app.input.state.ChatMessage

class GameInviteMessageItem (message: ChatMessage) : BaseChatMessageItem<ChatMessage>(message) {
    val gameId: String = attrs.optString("gameId")

    override fun getMessageType(): Int {
        return 1018
    }
}
