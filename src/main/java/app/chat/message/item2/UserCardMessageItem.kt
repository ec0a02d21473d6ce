/*
 * Shows a card as a 64×64 dp rounded image from the payload URL, with the session user in place of
 * the sender; message type 1015.
 */
package app.chat.message.item2

import app.user.UserSession
import app.image.ImageRequestConfig
import app.input.state.ChatMessage
import com.obvovik.base.model.User

class UserCardMessageItem(message: ChatMessage) : BaseChatMessageItem<ChatMessage>(message) {

    /**
     * A getter, not a stored field, so it already works when the base class reads user during
     * construction.
     */
    override val user: User
        get() = UserSession.instance.user

    val avatarImage: ImageRequestConfig = ImageRequestConfig.Builder().apply {
        setWidthInDP(64)
        setHeightInDP(64)
        setUrl(message.payload.url)
        setCornersRadiusInDP(8F)
    }.build()

    override fun getMessageType(): Int {
        return 1015
    }
}
