/*
 * Wraps the payload URL in a 64×64 dp image request with 8 dp rounded corners, shown as message
 * type 1016.
 */
package app.chat.message.item2

import app.image.ImageRequestConfig
import app.input.state.ChatMessage

class RoundImageMessageItem(message: ChatMessage) : BaseChatMessageItem<ChatMessage>(message) {

    /**
     * The URL comes from the message payload, not from a user.
     */
    val avatarImage: ImageRequestConfig = ImageRequestConfig.Builder().apply {
        setWidthInDP(64)
        setHeightInDP(64)
        setUrl(message.payload.url)
        setCornersRadiusInDP(8F)
    }.build()

    override fun getMessageType(): Int {
        return 1016
    }
}
