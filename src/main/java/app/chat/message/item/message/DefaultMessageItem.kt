/*
 * Plain chat item that only fixes its view type at 16.
 */
package app.chat.message.item.message

import app.input.state.ChatMessage

class DefaultMessageItem(message: ChatMessage) : ChatMessageItem(message) {

    override fun getViewType(): Int {
        return 16
    }
}
