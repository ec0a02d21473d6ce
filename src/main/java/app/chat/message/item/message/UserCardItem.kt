/*
 * Chat item of view type 12 whose UserProfile is built from the userCard object in attrs.
 */
package app.chat.message.item.message

import user.profile.card.UserProfile
import app.input.state.ChatMessage

class UserCardItem(message: ChatMessage) : ChatMessageItem(message) {

    val userCard = UserProfile(attrs.optJson("userCard"))

    override fun getViewType(): Int {
        return 12
    }
}
